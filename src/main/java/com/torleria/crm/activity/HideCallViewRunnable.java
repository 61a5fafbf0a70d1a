package com.torleria.crm.activity;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.torleria.crm.R;

/**
 * Last step after a call ends: calls saveCallRecord(0), fades the root layout over 800 ms and
 * finishes.
 */
class HideCallViewRunnable implements Runnable {
    final CallFailureRunnable callFailureTask;

    HideCallViewRunnable(CallFailureRunnable callFailureTask) {
        this.callFailureTask = callFailureTask;
    }

    @Override
	public void run() {
        this.callFailureTask.listener.owner.saveCallRecord(0);
        Animation alphaanimation = new AlphaAnimation(1.0F, 0.0F);
        alphaanimation.setDuration(800L);
        this.callFailureTask.listener.owner.findViewById(R.id.root_layout).startAnimation(alphaanimation);
        this.callFailureTask.listener.owner.finish();
    }
}
