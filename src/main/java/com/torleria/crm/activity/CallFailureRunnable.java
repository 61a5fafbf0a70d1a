/*
 * Ends a call screen after an error or a disconnect. It stops the owner's call timer and keeps its
 * final text, then picks an end reason and a status message from the CallError and the owner's
 * answered, selfHungUp and isInComingCall flags. After 200 ms it posts HideCallViewRunnable on the
 * owner's handler, which saves the record and closes the screen. All state it reads and writes
 * lives on listener.owner.
 */
package com.torleria.crm.activity;

import com.easemob.chat.EMCallStateChangeListener;
import com.torleria.crm.R;

class CallFailureRunnable implements Runnable {
    final CallStateListener listener;
    private final EMCallStateChangeListener.CallError callError;

    CallFailureRunnable(CallStateListener listener, EMCallStateChangeListener.CallError error) {
        this.listener = listener;
        this.callError = error;
    }
    /**
     * The 200 ms delay leaves the status text on screen briefly before HideCallViewRunnable saves
     * the record and finishes the activity.
     */
    private void scheduleHide() {
        this.listener.owner.handler.postDelayed(new HideCallViewRunnable(this), 200L);
    }

    @Override
	public void run() {
        listener.owner.callTimer.stop();
        // Read after stop(), so elapsedText holds the duration the timer showed when the call
        // ended.
        listener.owner.elapsedText = listener.owner.callTimer.getText().toString();

        String refusedText = listener.owner.getResources().getString(R.string.The_other_party_refused_to_accept);
        String failureText = listener.owner.getResources().getString(R.string.Connection_failure);
        String offlineText = listener.owner.getResources().getString(R.string.The_other_party_is_not_online);
        String busyText = listener.owner.getResources().getString(R.string.The_other_is_on_the_phone_please);
        String noResponseText = listener.owner.getResources().getString(R.string.The_other_party_did_not_answer_new);
        String otherHangUpText = listener.owner.getResources().getString(R.string.The_other_is_hang_up);
        String unansweredText = listener.owner.getResources().getString(R.string.did_not_answer);
        String cancelledText = listener.owner.getResources().getString(R.string.Has_been_cancelled);
        String hangUpText = listener.owner.getResources().getString(R.string.hang_up);
        // ERROR_TRANSPORT is the one named error that sets no endReason, so the owner keeps
        // whatever reason it already had.
        if (callError == EMCallStateChangeListener.CallError.REJECTED) {
            listener.owner.endReason = CallEndReason.BEREFUESD;
            listener.owner.statusView.setText(refusedText);
        } else if (callError == EMCallStateChangeListener.CallError.ERROR_TRANSPORT) {
            listener.owner.statusView.setText(failureText);
        } else if (callError == EMCallStateChangeListener.CallError.ERROR_INAVAILABLE) {
            listener.owner.endReason = CallEndReason.OFFLINE;
            listener.owner.statusView.setText(offlineText);
        } else if (callError == EMCallStateChangeListener.CallError.ERROR_BUSY) {
            listener.owner.endReason = CallEndReason.BUSY;
            listener.owner.statusView.setText(busyText);
        } else if (callError == EMCallStateChangeListener.CallError.ERROR_NORESPONSE) {
            listener.owner.endReason = CallEndReason.NORESPONSE;
            listener.owner.statusView.setText(noResponseText);
        } else {
            // Any other error: an answered call ends as NORMAL, and the status shows the
            // other-side hang-up text only when the local user did not hang up. Otherwise the
            // status text is left as it was.
            if(listener.owner.answered) {
                listener.owner.endReason = CallEndReason.NORMAL;
                if(!listener.owner.selfHungUp)
                    listener.owner.statusView.setText(otherHangUpText);
            } else if(listener.owner.isInComingCall) {
                // An unanswered incoming call is recorded as UNANSWERED.
                listener.owner.endReason =  CallEndReason.UNANSWERED;
                listener.owner.statusView.setText(unansweredText);
            }else if(listener.owner.endReason != CallEndReason.NORMAL) {
                listener.owner.endReason = CallEndReason.CANCED;
                listener.owner.statusView.setText(cancelledText);
            } else {
                listener.owner.statusView.setText(hangUpText);
            }
        }
        scheduleHide();
    }
}
