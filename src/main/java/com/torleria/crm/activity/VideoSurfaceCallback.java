/*
 * Starts camera capture on the video call activity on every surface change, including the size
 * report that follows creation. Surface creation and destruction are ignored.
 */
package com.torleria.crm.activity;

import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback {
  VideoSurfaceCallback(VideoCallActivity activity) {
      this.activity = activity;
   }

   @Override
   public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      this.activity.cameraHelper.startCapture();
   }

   @Override
   public void surfaceCreated(SurfaceHolder holder) {
   }

   @Override
   public void surfaceDestroyed(SurfaceHolder holder) {
   }

   final VideoCallActivity activity;
}
