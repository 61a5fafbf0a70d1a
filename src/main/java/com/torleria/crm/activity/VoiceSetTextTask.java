/*
 * Shows the activity's connectingText in the voice call status view; CallStateListener runs it for
 * the CONNECTING state.
 */
package com.torleria.crm.activity;

class VoiceSetTextTask implements Runnable {
  VoiceSetTextTask(CallStateListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      this.listener.owner.callStateText.setText(this.listener.owner.connectingText);
   }

   final CallStateListener listener;
}
