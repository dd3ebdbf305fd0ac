package com.ralvalor.proximitysensorcounter;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

/**
 * Holds the settings widgets so the Yes handler can reset them together with the activity fields.
 */
class ConfirmDialogClickListener implements View.OnClickListener {
    final RadioButton acRadio;
    final CheckBox autoRangeCheckBox;
    final CheckBox beepCheckBox;
    final CheckBox extraOptionCheckBox;
    final MainActivity mainActivity;
    final RadioButton modeRadio1;
    final RadioButton modeRadio2;
    final RadioButton unitRadio;
    final CheckBox vibrateCheckBox;
    final CheckBox optionCheckBox;
    final CheckBox soundCheckBox;

    /**
     * Arguments map by position, for example checkBox to beep and radioButton4 to acRadio, so
     * callers must keep this order.
     */
    ConfirmDialogClickListener( MainActivity mainActivity, CheckBox checkBox, CheckBox checkBox2, CheckBox checkBox3, RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3, CheckBox checkBox4, CheckBox checkBox5, CheckBox checkBox6, RadioButton radioButton4) {
        this.mainActivity = mainActivity;
        this.beepCheckBox = checkBox;
        this.extraOptionCheckBox = checkBox2;
        this.vibrateCheckBox = checkBox3;
        this.unitRadio = radioButton;
        this.modeRadio1 = radioButton2;
        this.modeRadio2 = radioButton3;
        this.optionCheckBox = checkBox4;
        this.soundCheckBox = checkBox5;
        this.autoRangeCheckBox = checkBox6;
        this.acRadio = radioButton4;
    }


    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        View inflate = LayoutInflater.from( this.mainActivity).inflate(R.layout.are_you_sure_all, null);
        AlertDialog.Builder builder = new AlertDialog.Builder( this.mainActivity);
        builder.setView(inflate);
        builder.setNegativeButton("Cancel", new ConfirmCancelListener( this)  ).setPositiveButton("Yes", new ConfirmYesListener(this));
        AlertDialog create = builder.create();
        // Stream 3 is AudioManager.STREAM_MUSIC, so volume keys adjust that stream while the
        // dialog is open.
        create.setVolumeControlStream(3);
        create.show();
        // getButton returns null before show(), so this must follow it; -1 and -2 are the positive
        // and negative buttons.
        if (!this.mainActivity.soundEnabled) {
            create.getButton(-1).setSoundEffectsEnabled(false);
            create.getButton(-2).setSoundEffectsEnabled(false);
        }
    }
}
