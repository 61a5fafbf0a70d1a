/*
 * Plays the video call activity's make-call sounds and stores the returned stream id, which
 * VideoCallStartedTask later stops.
 */
package com.torleria.crm.activity;

class VideoCallSetupTask implements Runnable {
  VideoCallSetupTask(VideoCallActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.streamId = this.activity.playMakeCallSounds();
   }

   final VideoCallActivity activity;
}
