/*
 * Cancel-button handler for the confirmation dialog built by ConfirmDialogClickListener. A click
 * only cancels the dialog, and the stored listener is never read.
 */
package com.ralvalor.proximitysensorcounter;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final ConfirmDialogClickListener defaultsListener;

    ConfirmCancelListener( ConfirmDialogClickListener confirmDialogClickListener) {
        this.defaultsListener = confirmDialogClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
