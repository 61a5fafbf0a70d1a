package com.torleria.crm.activity;

import android.widget.Toast;

/**
 * Shows msg as a short toast; 0 is Toast.LENGTH_SHORT.
 */
class ShowToastRunnable implements Runnable {
  ShowToastRunnable(VoiceCallActivity activity, String msg) {
      this.activity = activity;
      this.msg = msg;
   }

   @Override
   public void run() {
      Toast.makeText(this.activity, this.msg, 0).show();
   }

   final VoiceCallActivity activity;

   private final String msg;
}
