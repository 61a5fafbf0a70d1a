/*
 * Once the video download succeeds, hides the loading layout, sets the progress bar back to 0 and
 * passes the local file path to showLocalVideo.
 */
package com.torleria.crm.activity;

import android.view.View;

class VideoDownloadCompleteTask implements Runnable {
  VideoDownloadCompleteTask(VideoDownloadCallback callback) {
      this.callback = callback;
   }

   @Override
   public void run() {
      this.callback.activity.loadingLayout.setVisibility(View.GONE);
      this.callback.activity.progressBar.setProgress(0);
      this.callback.activity.showLocalVideo(this.callback.activity.localFilePath);
   }

   final VideoDownloadCallback callback;
}
