/*
 * Reads the have_connected_with string from the activity's resources and shows it as the voice
 * call status when CallStateListener reports CONNECTED.
 */
package com.torleria.crm.activity;

import com.torleria.crm.R;

class VoiceHaveConnectedTask implements Runnable {
  VoiceHaveConnectedTask(CallStateListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      String connectedText = this.listener.owner.getResources().getString(R.string.have_connected_with);
      this.listener.owner.callStateText.setText(connectedText);
   }

   final CallStateListener listener;
}
