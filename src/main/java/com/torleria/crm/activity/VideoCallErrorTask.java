/*
 * Runs on the UI thread when a video call disconnects. It stops the chronometer and keeps its text
 * as the call duration. It then picks an end reason and a status text from the error and the call
 * flags. Finally it schedules FadeOutAndFinishTask to run 200 ms later.
 */
package com.torleria.crm.activity;

import com.easemob.chat.EMCallStateChangeListener.CallError;
import com.torleria.crm.R;

class VideoCallErrorTask implements Runnable {
  VideoCallErrorTask(VideoCallStateListener listener, CallError error) {
      this.listener = listener;
      this.error = error;
   }

   /**
    * The 200 ms delay lets the chosen status text show briefly before the record is saved and the
    * screen fades out.
    */
   private void scheduleFinish() {
      this.listener.owner.handler.postDelayed(new FadeOutAndFinishTask(this), 200L);
   }

   @Override
   public void run() {
      this.listener.owner.chronometer.stop();
      // The text is read after stop, so the stored duration is the final elapsed time on display.
      this.listener.owner.callDuration = this.listener.owner.chronometer.getText().toString();
      // All nine texts are loaded up front, although each run uses at most one of them.
      String refusedText = this.listener.owner.getResources().getString(R.string.The_other_party_refused_to_accept);
      String failureText = this.listener.owner.getResources().getString(R.string.Connection_failure);
      String offlineText = this.listener.owner.getResources().getString(R.string.The_other_party_is_not_online);
      String busyText = this.listener.owner.getResources().getString(R.string.The_other_is_on_the_phone_please);
      String noResponseText = this.listener.owner.getResources().getString(R.string.The_other_party_did_not_answer);
      String hangUpText = this.listener.owner.getResources().getString(R.string.hang_up);
      String otherHangUpText = this.listener.owner.getResources().getString(R.string.The_other_is_hang_up);
      String unansweredText = this.listener.owner.getResources().getString(R.string.did_not_answer);
      String cancelledText = this.listener.owner.getResources().getString(R.string.Has_been_cancelled);
      // Specific errors are checked first. Only when none of them matches do the answered,
      // incoming and endReason flags decide the outcome, in that order.
      if(this.error == CallError.REJECTED) {
         this.listener.owner.endReason = CallEndReason.BEREFUESD;
         this.listener.owner.callStateText.setText(refusedText);
      } else if(this.error == CallError.ERROR_TRANSPORT) {
         // A transport error changes only the text and leaves endReason as it was.
         this.listener.owner.callStateText.setText(failureText);
      } else if(this.error == CallError.ERROR_INAVAILABLE) {
         this.listener.owner.endReason = CallEndReason.OFFLINE;
         this.listener.owner.callStateText.setText(offlineText);
      } else if(this.error == CallError.ERROR_BUSY) {
         this.listener.owner.endReason = CallEndReason.BUSY;
         this.listener.owner.callStateText.setText(busyText);
      } else if(this.error == CallError.ERROR_NORESPONSE) {
         this.listener.owner.endReason = CallEndReason.NORESPONSE;
         this.listener.owner.callStateText.setText(noResponseText);
      } else if(this.listener.owner.answered) {
         this.listener.owner.endReason = CallEndReason.NORMAL;
         if(!this.listener.owner.selfHungUp) {
            this.listener.owner.callStateText.setText(otherHangUpText);
         }
      } else if(this.listener.owner.isInComingCall) {
         this.listener.owner.endReason = CallEndReason.UNANSWERED;
         this.listener.owner.callStateText.setText(unansweredText);
      } else if(this.listener.owner.endReason != CallEndReason.NORMAL) {
         this.listener.owner.endReason = CallEndReason.CANCED;
         this.listener.owner.callStateText.setText(cancelledText);
      } else {
         this.listener.owner.callStateText.setText(hangUpText);
      }

      this.scheduleFinish();
   }

   final VideoCallStateListener listener;

   private final CallError error;
}
