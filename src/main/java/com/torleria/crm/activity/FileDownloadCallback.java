/*
 * Relays download events for ShowNormalFileActivity to its UI thread. Errors go to
 * DownloadFailedTask, progress goes to DownloadProgressUpdater and success goes to
 * OpenDownloadedFileTask. Each of those tasks reaches the activity through this object.
 */
package com.torleria.crm.activity;

import com.easemob.EMCallBack;

class FileDownloadCallback implements EMCallBack {
  FileDownloadCallback(ShowNormalFileActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onError(int code, String message) {
      // The numeric error code is dropped, so only the message reaches the toast.
      this.activity.runOnUiThread(new DownloadFailedTask(this, message));
   }

   @Override
   public void onProgress(int progress, String status) {
      this.activity.runOnUiThread(new DownloadProgressUpdater(this, progress));
   }

   @Override
   public void onSuccess() {
      this.activity.runOnUiThread(new OpenDownloadedFileTask(this));
   }

   final ShowNormalFileActivity activity;
}
