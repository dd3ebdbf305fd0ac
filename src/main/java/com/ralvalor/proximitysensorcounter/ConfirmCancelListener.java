package com.ralvalor.proximitysensorcounter;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final ConfirmDialogClickListener this$0;

    ConfirmCancelListener( ConfirmDialogClickListener confirmDialogClickListener) {
        this.this$0 = confirmDialogClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Closes the dialog and changes no setting.
        dialogInterface.cancel();
    }
}
