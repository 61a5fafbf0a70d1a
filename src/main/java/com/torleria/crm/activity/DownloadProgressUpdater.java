/*
 * Pushes one download progress value from FileDownloadCallback into the ShowNormalFileActivity
 * progress bar. A new instance is posted to the UI thread for each update.
 */
package com.torleria.crm.activity;

class DownloadProgressUpdater implements Runnable {
  DownloadProgressUpdater(FileDownloadCallback callback, int progress) {
      this.callback = callback;
      this.progress = progress;
   }

   @Override
   public void run() {
      this.callback.activity.progressBar.setProgress(this.progress);
   }

   final FileDownloadCallback callback;

   private final int progress;
}
