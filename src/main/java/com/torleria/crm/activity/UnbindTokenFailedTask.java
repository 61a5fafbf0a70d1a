/*
 * Handles a failed device-token unbind. It closes the progress dialog and shows a fixed English
 * toast, but unlike LogoutTask it neither finishes the activity nor starts LoginActivity.
 */
package com.torleria.crm.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

class UnbindTokenFailedTask implements Runnable {
  UnbindTokenFailedTask(SettingsLogoutCallback owner, ProgressDialog progressDialog) {
      this.owner = owner;
      this.progressDialog = progressDialog;
   }

   @Override
   public void run() {
      this.progressDialog.dismiss();
      Toast.makeText(this.owner.fragment.getActivity(), "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
   }

   final SettingsLogoutCallback owner;

   private final ProgressDialog progressDialog;
}
