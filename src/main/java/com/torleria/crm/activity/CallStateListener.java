/*
 * Turns voice call state changes into UI work. Each handled state posts its own task through
 * runOnUiThread, so the activity's views are changed only on the UI thread.
 */
package com.torleria.crm.activity;

import com.easemob.chat.EMCallStateChangeListener;

class CallStateListener implements EMCallStateChangeListener {
  CallStateListener(VoiceCallActivity owner) {
      this.owner = owner;
   }

   @Override
   public void onCallStateChanged(final CallState state, final CallError error) {
      switch(state) {
      case CONNECTING:
         this.owner.runOnUiThread(new VoiceSetTextTask(this));
         break;
      case CONNECTED:
         this.owner.runOnUiThread(new VoiceHaveConnectedTask(this));
         break;
      case ACCEPTED:
         this.owner.runOnUiThread(new CallAcceptedRunnable(this));
         break;
      // Only the disconnect case passes the error on, so the failure task can react to the cause.
      // Any other state falls out of the switch and does nothing.
      case DISCONNNECTED:
         this.owner.runOnUiThread(new CallFailureRunnable(this, error));
      }

   }

   final VoiceCallActivity owner;
}
