package com.torleria.crm;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final UpdateApp updateApp;

    UpdateCancelListener(UpdateApp updateApp) {
        this.updateApp = updateApp;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The download loop checks this after each written chunk, then stops.
        this.updateApp.cancelled = true;
    }
}
