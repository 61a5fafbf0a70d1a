/*
 * Surface callback for the video call. On every change it resizes the call view. For an outgoing
 * call that has not started yet, it also places a video call to the activity's username.
 */
package com.torleria.crm.activity;

import android.view.SurfaceHolder;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EMServiceNotReadyException;
import com.torleria.crm.R;

class VideoSurfaceStartCallback implements SurfaceHolder.Callback {
  VideoSurfaceStartCallback(VideoCallActivity activity) {
      this.activity = activity;
   }

   @Override
   public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      this.activity.callHelper.onWindowResize(width, height, format);
      // Place the outgoing call once the surface is ready
      if(!this.activity.cameraHelper.isStarted() && !this.activity.isInComingCall) {
         try {
            EMChatManager.getInstance().makeVideoCall(this.activity.username);
            // The start flag is set only after makeVideoCall returns, so a failed attempt is tried
            // again on the next surface change.
            this.activity.cameraHelper.setStartFlag(true);
         } catch (EMServiceNotReadyException e) {
            // If the service is not ready, a long toast is shown and no call is placed.
            Toast.makeText(this.activity, R.string.Is_not_yet_connected_to_the_server, Toast.LENGTH_LONG).show();
         }
      }

   }

   @Override
   public void surfaceCreated(SurfaceHolder holder) {
      // The surface type is set at creation, before any surfaceChanged call arrives.
      holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
   }

   @Override
   public void surfaceDestroyed(SurfaceHolder holder) {
   }

   final VideoCallActivity activity;
}
