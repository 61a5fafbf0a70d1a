/*
 * Wraps a single toast in a Runnable so it can be given to runOnUiThread or a handler. The voice
 * call activity serves as the toast's context.
 */
package com.torleria.crm.activity;

import android.widget.Toast;

/**
 * Shows msg as a short toast.
 */
class ShowToastRunnable implements Runnable {
  ShowToastRunnable(VoiceCallActivity activity, String msg) {
      this.activity = activity;
      this.msg = msg;
   }

   @Override
   public void run() {
      Toast.makeText(this.activity, this.msg, Toast.LENGTH_SHORT).show();
   }

   final VoiceCallActivity activity;

   private final String msg;
}
