package com.torleria.crm.activity;

/**
 * Plays the outgoing-call sound and keeps its return value in handsfree.
 */
class VideoCallSetupTask implements Runnable {
  VideoCallSetupTask(VideoCallActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.handsfree = this.activity.playMakeCallSounds();
   }

   final VideoCallActivity activity;
}
