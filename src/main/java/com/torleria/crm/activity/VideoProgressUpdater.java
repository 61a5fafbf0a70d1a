/*
 * Applies one progress value from VideoDownloadCallback to the ShowVideoActivity progress bar. A
 * new instance is posted for each update.
 */
package com.torleria.crm.activity;

class VideoProgressUpdater implements Runnable {
  VideoProgressUpdater(VideoDownloadCallback callback, int progress) {
      this.callback = callback;
      this.progress = progress;
   }

   @Override
   public void run() {
      this.callback.activity.progressBar.setProgress(this.progress);
   }

   final VideoDownloadCallback callback;

   private final int progress;
}
