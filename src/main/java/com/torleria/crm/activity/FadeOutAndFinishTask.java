/*
 * The last step of an ended video call. It saves the call record, starts an 800 ms fade-out of the
 * root container, and finishes the activity right away instead of waiting for the animation to
 * end.
 */
package com.torleria.crm.activity;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class FadeOutAndFinishTask implements Runnable {
  FadeOutAndFinishTask(VideoCallErrorTask task) {
      this.task = task;
   }

   @Override
   public void run() {
      this.task.listener.owner.saveCallRecord(1);
      Animation animation = new AlphaAnimation(1.0F, 0.0F);
      animation.setDuration(800L);
      this.task.listener.owner.rootContainer.startAnimation(animation);
      this.task.listener.owner.finish();
   }

   final VideoCallErrorTask task;
}
