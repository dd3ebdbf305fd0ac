package com.ralvalor.proximitysensorcounter;

import android.content.DialogInterface;

class ConfirmYesListener implements DialogInterface.OnClickListener {

    final ConfirmDialogClickListener this$0;

    ConfirmYesListener(ConfirmDialogClickListener confirmDialogClickListener) {
        this.this$0 = confirmDialogClickListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // Restores every setting to its default and ticks its widget to match, so screen and state
        // agree.
        this.this$0.mainActivity.beepOnCount = true;
        this.this$0.beepCheckBox.setChecked(true);
        this.this$0.mainActivity.vibrateEnabled = false;
        this.this$0.extraOptionCheckBox.setChecked(false);
        this.this$0.mainActivity.vibrateOnCount = false;
        this.this$0.vibrateCheckBox.setChecked(false);
        this.this$0.mainActivity.smoothing = false;
        this.this$0.mainActivity.updateRateSetting = 1;
        this.this$0.mainActivity.readingInterval = 50;
        // updateRateSetting was just set to 1, so only the first branch can fire.
        if (this.this$0.mainActivity.updateRateSetting == 1) {
            this.this$0.modeRadio1.setChecked(true);
        }
        if (this.this$0.mainActivity.updateRateSetting == 2) {
            this.this$0.modeRadio2.setChecked(true);
        }
        // stayAwake and its box are changed only when it was false.
        if (!this.this$0.mainActivity.stayAwake) {
            this.this$0.mainActivity.stayAwake = true;
            this.this$0.optionCheckBox.setChecked(true);
        }
        this.this$0.mainActivity.soundEnabled = true;
        this.this$0.soundCheckBox.setChecked(true);
        this.this$0.mainActivity.autoscale = true;
        this.this$0.autoRangeCheckBox.setChecked(true);
        this.this$0.mainActivity.baseSampleCount = 200;
        this.this$0.mainActivity.distance = 200;
        this.this$0.mainActivity.acCoupling = false;
        this.this$0.mainActivity.unitMode = 0;
        this.this$0.acRadio.setChecked(true);
        this.this$0.mainActivity.counterCount = 0L;
        this.this$0.mainActivity.speed = 6;
        this.this$0.mainActivity.countOnRise = false;
        // Threshold becomes half the sensor range, e.g. maxRange 5.0 gives 2.5.
        this.this$0.mainActivity.triggerValue = this.this$0.mainActivity.maxRange * 0.5f;
        this.this$0.mainActivity.deTriggerTime = 0;
        // Runs last, after every field above has its default.
        this.this$0.mainActivity.resetCounts();
    }
}
