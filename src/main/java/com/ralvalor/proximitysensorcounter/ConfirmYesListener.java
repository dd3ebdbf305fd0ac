/*
 * Handles a click on Yes in the confirmation dialog. It writes a fixed set of values into the
 * activity's setting fields and checks or unchecks the matching controls held by
 * ConfirmDialogClickListener, so the screen shows the new state. resetCounts runs last, after
 * every value has been written.
 */
package com.ralvalor.proximitysensorcounter;

import android.content.DialogInterface;

class ConfirmYesListener implements DialogInterface.OnClickListener {

    final ConfirmDialogClickListener defaultsListener;

    ConfirmYesListener(ConfirmDialogClickListener confirmDialogClickListener) {
        this.defaultsListener = confirmDialogClickListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // For each setting that has a held control, the activity field is written first and the
        // control is then set to match.
        this.defaultsListener.mainActivity.beepOnCount = true;
        this.defaultsListener.beepCheckBox.setChecked(true);
        this.defaultsListener.mainActivity.vibrateEnabled = false;
        this.defaultsListener.vibrateCheckBox.setChecked(false);
        this.defaultsListener.mainActivity.vibrateOnCount = false;
        this.defaultsListener.vibrateOnCountCheckBox.setChecked(false);
        // smoothing, acCoupling, the sample counts, speed, countOnRise and the trigger fields
        // change only in the activity, since no control for them is held here.
        this.defaultsListener.mainActivity.smoothing = false;
        // Rate setting 1 goes with the medium radio and a readingInterval of 50.
        this.defaultsListener.mainActivity.updateRateSetting = 1;
        this.defaultsListener.mainActivity.readingInterval = 50;
        // updateRateSetting was just set to 1, so only the first branch can fire.
        if (this.defaultsListener.mainActivity.updateRateSetting == 1) {
            this.defaultsListener.mediumRateRadio.setChecked(true);
        }
        if (this.defaultsListener.mainActivity.updateRateSetting == 2) {
            this.defaultsListener.fastRateRadio.setChecked(true);
        }
        // stayAwake and its box are changed only when it was false.
        if (!this.defaultsListener.mainActivity.stayAwake) {
            this.defaultsListener.mainActivity.stayAwake = true;
            this.defaultsListener.stayAwakeCheckBox.setChecked(true);
        }
        this.defaultsListener.mainActivity.soundEnabled = true;
        this.defaultsListener.soundCheckBox.setChecked(true);
        this.defaultsListener.mainActivity.autoscale = true;
        this.defaultsListener.autoscaleCheckBox.setChecked(true);
        this.defaultsListener.mainActivity.baseSampleCount = 200;
        this.defaultsListener.mainActivity.visibleSamples = 200;
        this.defaultsListener.mainActivity.acCoupling = false;
        // unitMode 0 goes with the cm radio, which is checked next.
        this.defaultsListener.mainActivity.unitMode = 0;
        this.defaultsListener.cmRadio.setChecked(true);
        this.defaultsListener.mainActivity.counterCount = 0L;
        this.defaultsListener.mainActivity.speed = 6;
        this.defaultsListener.mainActivity.countOnRise = false;
        // The trigger sits at half of maxRange; for example, a maxRange of 5.0 gives a
        // triggerValue of 2.5.
        this.defaultsListener.mainActivity.triggerValue = this.defaultsListener.mainActivity.maxRange * 0.5f;
        this.defaultsListener.mainActivity.deTriggerTime = 0;
        // Runs after counterCount is zeroed and the trigger values are set, so the reset sees the
        // new settings.
        this.defaultsListener.mainActivity.resetCounts();
    }
}
