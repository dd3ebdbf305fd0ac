/*
 * Opens a Yes/Cancel confirmation dialog from the are_you_sure_all layout whenever its view is
 * clicked. It holds the activity and the settings widgets so that ConfirmYesListener, which is
 * given this object, can write fixed values into both the activity fields and the matching
 * controls. ConfirmCancelListener only cancels the dialog. When the activity's soundEnabled is
 * false, the two dialog buttons are muted.
 */
package com.ralvalor.proximitysensorcounter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

class ConfirmDialogClickListener implements View.OnClickListener {
    /**
     * onClick here reads none of the widget fields; they exist for ConfirmYesListener to update.
     */
    final RadioButton cmRadio;
    final CheckBox autoscaleCheckBox;
    final CheckBox beepCheckBox;
    final CheckBox vibrateCheckBox;
    final MainActivity mainActivity;
    final RadioButton mediumRateRadio;
    final RadioButton fastRateRadio;
    final RadioButton slowRateRadio;
    final CheckBox vibrateOnCountCheckBox;
    final CheckBox stayAwakeCheckBox;
    final CheckBox soundCheckBox;

    /**
     * Arguments map by position, so callers must keep this order.
     */
    ConfirmDialogClickListener( MainActivity mainActivity, CheckBox beepCheckBox, CheckBox vibrateCheckBox, CheckBox vibrateOnCountCheckBox, RadioButton slowRateRadio, RadioButton mediumRateRadio, RadioButton fastRateRadio, CheckBox stayAwakeCheckBox, CheckBox soundCheckBox, CheckBox autoscaleCheckBox, RadioButton cmRadio) {
        this.mainActivity = mainActivity;
        this.beepCheckBox = beepCheckBox;
        this.vibrateCheckBox = vibrateCheckBox;
        this.vibrateOnCountCheckBox = vibrateOnCountCheckBox;
        this.slowRateRadio = slowRateRadio;
        this.mediumRateRadio = mediumRateRadio;
        this.fastRateRadio = fastRateRadio;
        this.stayAwakeCheckBox = stayAwakeCheckBox;
        this.soundCheckBox = soundCheckBox;
        this.autoscaleCheckBox = autoscaleCheckBox;
        this.cmRadio = cmRadio;
    }


    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // With a null root the inflated view is not attached to any parent here, and the dialog
        // then hosts it through setView.
        View dialogView = LayoutInflater.from( this.mainActivity).inflate(R.layout.are_you_sure_all, null);
        AlertDialog.Builder builder = new AlertDialog.Builder( this.mainActivity);
        builder.setView(dialogView);
        // Each listener is given this object, so a click on Yes can reach the activity and widgets
        // stored in the fields above.
        builder.setNegativeButton("Cancel", new ConfirmCancelListener( this)  ).setPositiveButton("Yes", new ConfirmYesListener(this));
        AlertDialog dialog = builder.create();
        // Volume keys adjust the music stream while the dialog is open.
        dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        dialog.show();
        // getButton returns null before show(), so this must follow it.
        if (!this.mainActivity.soundEnabled) {
            // Only the two dialog buttons are muted here; the controls inside the inflated view
            // are left as they are.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setSoundEffectsEnabled(false);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setSoundEffectsEnabled(false);
        }
    }
}
