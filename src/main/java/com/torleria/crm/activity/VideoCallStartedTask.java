/*
 * Puts the video call screen into the in-call state once the call is accepted. It stops the
 * make-call sound stream, turns on the speaker, and shows whether the call is direct or relayed.
 * It then starts the chronometer from zero, hides the waiting view, sets the end reason to NORMAL
 * and starts monitoring.
 */
package com.torleria.crm.activity;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.torleria.crm.R;

class VideoCallStartedTask implements Runnable {
  VideoCallStartedTask(VideoCallStateListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      try {
         // Any failure while stopping the sound is swallowed, so the rest of the setup still runs.
         if(this.listener.owner.soundPool != null) {
            this.listener.owner.soundPool.stop(this.listener.owner.streamId);
         }
      } catch (Exception e) {
      }

      this.listener.owner.openSpeakerOn();
      ((TextView)this.listener.owner.findViewById(R.id.tv_is_p2p)).setText(EMChatManager.getInstance().isDirectCall()?R.string.direct_call:R.string.relay_call);
      this.listener.owner.speakerSwitch.setImageResource(R.drawable.icon_speaker_on);
      this.listener.owner.handsfree = true;
      this.listener.owner.chronometer.setVisibility(View.VISIBLE);
      // Setting the base to the current elapsed time makes the chronometer count from zero.
      this.listener.owner.chronometer.setBase(SystemClock.elapsedRealtime());
      this.listener.owner.chronometer.start();
      this.listener.owner.waitingView.setVisibility(View.INVISIBLE);
      this.listener.owner.callStateText.setText(R.string.In_the_call);
      // VideoCallErrorTask later reads this NORMAL value when the disconnect carries no specific
      // error.
      this.listener.owner.endReason = CallEndReason.NORMAL;
      this.listener.owner.startMonitor();
   }

   final VideoCallStateListener listener;
}
