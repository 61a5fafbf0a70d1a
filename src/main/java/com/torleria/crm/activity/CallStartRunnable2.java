package com.torleria.crm.activity;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.torleria.crm.R;

/**
 * Posted once the call connects; it switches the call screen from ringing to in-call.
 */
class CallStartRunnable2 implements Runnable {
    final CallStateListener activity;

    CallStartRunnable2(CallStateListener callstatelistener) {
        this.activity = callstatelistener;
    }

    @Override
	public void run() {
        try {
            if (this.activity.owner.ringer != null) {
                this.activity.owner.ringer.stop(this.activity.owner.streamId);
            }
        } catch (Exception ex) {

        }
        // The connection timer is started only if the owner is not yet marked connected.
        if (!this.activity.owner.connected) {
            this.activity.owner.startConnectionTimer();
        }
        ((TextView) this.activity.owner
                .findViewById(R.id.tv_is_p2p))
                .setText(EMChatManager.getInstance().isDirectCall() ? R.string.direct_call
                        : R.string.relay_call);
        this.activity.owner.callTimer.setVisibility(View.VISIBLE);
        // Resetting the base to now makes the timer count from 00:00.
        this.activity.owner.callTimer.setBase(SystemClock.elapsedRealtime());
        this.activity.owner.callTimer.start();
        String s =
                this.activity.owner.getResources().getString(
                        R.string.In_the_call);
        this.activity.owner.statusView.setText(s);
        // CallFailureRunnable reports a later end with NORMAL as a plain hang-up, not as
        // cancelled.
        this.activity.owner.endReason = CallEndReason.NORMAL;
    }
}
