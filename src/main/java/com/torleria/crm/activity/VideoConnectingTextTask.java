/*
 * Sets the video call status text to the Are_connected_to_each_other string;
 * VideoCallStateListener runs it for the CONNECTING state.
 */
package com.torleria.crm.activity;

import com.torleria.crm.R;

class VideoConnectingTextTask implements Runnable {
  VideoConnectingTextTask(VideoCallStateListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      this.listener.owner.callStateText.setText(R.string.Are_connected_to_each_other);
   }

   final VideoCallStateListener listener;
}
