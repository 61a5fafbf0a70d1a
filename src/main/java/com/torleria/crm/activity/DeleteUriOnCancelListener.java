/*
 * When the dialog is cancelled, deletes the content behind the account activity's imageUri and
 * nulls the field so no stale URI remains. If the URI is already null, it does nothing.
 */
package com.torleria.crm.activity;

import android.content.DialogInterface;

class DeleteUriOnCancelListener implements DialogInterface.OnCancelListener {
  DeleteUriOnCancelListener(AccountDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      if(this.activity.imageUri != null) {
         this.activity.getContentResolver().delete(this.activity.imageUri, null, null);
         this.activity.imageUri = null;
      }

   }

   final AccountDetailActivity activity;
}
