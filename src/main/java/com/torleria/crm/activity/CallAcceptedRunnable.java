package com.torleria.crm.activity;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.torleria.crm.R;

/**
 * Posted once the call connects; it switches the call screen from ringing to in-call.
 */
class CallAcceptedRunnable implements Runnable {
    final CallStateListener listener;

    CallAcceptedRunnable(CallStateListener listener) {
        this.listener = listener;
    }

    @Override
	public void run() {
        try {
            // Stops the ringtone. A failure while stopping it is swallowed so that the screen
            // still switches to in-call.
            if (this.listener.owner.ringer != null) {
                this.listener.owner.ringer.stop(this.listener.owner.streamId);
            }
        } catch (Exception ex) {

        }
        // In-call audio is set up only if the owner is not yet marked connected.
        if (!this.listener.owner.connected) {
            // This also covers the case where in-call audio was already started on the owner
            // before this runs.
            this.listener.owner.startInCallAudio();
        }
        ((TextView) this.listener.owner
                .findViewById(R.id.tv_is_p2p))
                .setText(EMChatManager.getInstance().isDirectCall() ? R.string.direct_call
                        : R.string.relay_call);
        // The timer is shown and started only once the call is connected, so a call that never
        // connects shows no duration.
        this.listener.owner.callTimer.setVisibility(View.VISIBLE);
        // Resetting the base to now makes the timer count from 00:00.
        this.listener.owner.callTimer.setBase(SystemClock.elapsedRealtime());
        this.listener.owner.callTimer.start();
        this.listener.owner.statusView.setText(R.string.In_the_call);
        // CallFailureRunnable reports a later end with NORMAL as a plain hang-up, not as
        // cancelled.
        this.listener.owner.endReason = CallEndReason.NORMAL;
    }
}
