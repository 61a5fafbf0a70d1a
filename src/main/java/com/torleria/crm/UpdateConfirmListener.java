package com.torleria.crm;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final UpdateApp updateApp;

    UpdateConfirmListener(UpdateApp updateApp) {
        this.updateApp = updateApp;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        updateApp.startDownload();
    }
}
