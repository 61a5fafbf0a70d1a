/*
 * Sets the video call status text to the have_connected_with string when VideoCallStateListener
 * reports CONNECTED.
 */
package com.torleria.crm.activity;

import com.torleria.crm.R;

class VideoHaveConnectedTask implements Runnable {
  VideoHaveConnectedTask(VideoCallStateListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      this.listener.owner.callStateText.setText(R.string.have_connected_with);
   }

   final VideoCallStateListener listener;
}
