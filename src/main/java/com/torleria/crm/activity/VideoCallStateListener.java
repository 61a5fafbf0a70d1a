/*
 * Maps video call state changes to tasks run on the activity's UI thread. Connecting and connected
 * update the status text, and accepted starts the in-call setup. Disconnected runs the error
 * handling with the reported error, and any other state is ignored.
 */
package com.torleria.crm.activity;

import com.easemob.chat.EMCallStateChangeListener;

class VideoCallStateListener implements EMCallStateChangeListener {
  VideoCallStateListener(VideoCallActivity owner) {
      this.owner = owner;
   }

   @Override
   public void onCallStateChanged(CallState state, CallError error) {
      switch(state) {
      case CONNECTING:
         this.owner.runOnUiThread(new VideoConnectingTextTask(this));
         break;
      case CONNECTED:
         this.owner.runOnUiThread(new VideoHaveConnectedTask(this));
         break;
      case ACCEPTED:
         this.owner.runOnUiThread(new VideoCallStartedTask(this));
         break;
      case DISCONNNECTED:
         this.owner.runOnUiThread(new VideoCallErrorTask(this, error));
      }

   }

   final VideoCallActivity owner;
}
