package com.torleria.crm.activity;

import com.easemob.chat.EMCallStateChangeListener;
import com.torleria.crm.R;

/**
 * Shows why a call ended, records endReason, then closes the call screen.
 */
class CallFailureRunnable implements Runnable {
    final CallStateListener callActivity;
    private final EMCallStateChangeListener.CallError callError;

    CallFailureRunnable(CallStateListener callstatelistener, EMCallStateChangeListener.CallError callerror) {
        this.callActivity = callstatelistener;
        this.callError = callerror;
    }
    private void scheduleHide() {
        this.callActivity.owner.handler.postDelayed(new HideCallViewRunnable(this), 200L);
    }

    @Override
	public void run() {
        String s1;
        String s2;
        String s3;
        String s4;
        String s5;
        String s6;
        String s7;
        String s8;

        // The timer is stopped before reading, so elapsedText keeps the final duration.
        callActivity.owner.callTimer.stop();
        callActivity.owner.elapsedText = callActivity.owner.callTimer.getText().toString();

        s1 = callActivity.owner.getResources().getString(R.string.The_other_party_refused_to_accept);
        s2 = callActivity.owner.getResources().getString(R.string.Connection_failure);
        s3 = callActivity.owner.getResources().getString(R.string.The_other_party_is_not_online);
        s4 = callActivity.owner.getResources().getString(R.string.The_other_is_on_the_phone_please);
        s5 = callActivity.owner.getResources().getString(R.string.The_other_party_did_not_answer_new);
        s6 = callActivity.owner.getResources().getString(R.string.hang_up);
        s7 = callActivity.owner.getResources().getString(R.string.The_other_is_hang_up);
        s8 = callActivity.owner.getResources().getString(R.string.did_not_answer);
        String s9 = callActivity.owner.getResources().getString(R.string.Has_been_cancelled);
        String s10 = callActivity.owner.getResources().getString(R.string.hang_up);
        if (callError == EMCallStateChangeListener.CallError.REJECTED) {
            callActivity.owner.endReason = CallEndReason.BEREFUESD;
            callActivity.owner.statusView.setText(s1);
        } else if (callError == EMCallStateChangeListener.CallError.ERROR_TRANSPORT) {
            // ERROR_TRANSPORT changes only the text; endReason keeps its earlier value.
            callActivity.owner.statusView.setText(s2);
        } else if (callError == EMCallStateChangeListener.CallError.ERROR_INAVAILABLE) {
            callActivity.owner.endReason = CallEndReason.OFFLINE;
            callActivity.owner.statusView.setText(s3);
        } else if (callError == EMCallStateChangeListener.CallError.ERROR_BUSY) {
            callActivity.owner.endReason = CallEndReason.BUSY;
            callActivity.owner.statusView.setText(s4);
        } else if (callError == EMCallStateChangeListener.CallError.ERROR_NORESPONSE) {
            callActivity.owner.endReason = CallEndReason.NORESPONSE;
            callActivity.owner.statusView.setText(s5);
        } else {
            // Reached only for errors not listed above; the owner's flags choose the message.
            if(callActivity.owner.remoteHungUp) {
                callActivity.owner.endReason = CallEndReason.NORMAL;
                // When both sides hung up, the current status text is left unchanged.
                if(!callActivity.owner.selfHungUp)
                    callActivity.owner.statusView.setText(s7);
            } else if(callActivity.owner.unanswered) {
                callActivity.owner.endReason =  CallEndReason.UNANSWERED;
                callActivity.owner.statusView.setText(s8);
            }else if(callActivity.owner.endReason != CallEndReason.NORMAL) {
                callActivity.owner.endReason = CallEndReason.CANCED;
                callActivity.owner.statusView.setText(s9);
            } else {
                callActivity.owner.statusView.setText(s10);
            }
        }
        // The close runs 200 ms later on the owner's handler, after the status text is set.
        scheduleHide();
    }
}
