/*
 * Runs on the UI thread after a file download fails. It removes any partly written file, shows a
 * toast with the failure text followed by the error message, and closes the activity.
 */
package com.torleria.crm.activity;

import android.widget.Toast;

import com.torleria.crm.R;

class DownloadFailedTask implements Runnable {
  DownloadFailedTask(FileDownloadCallback callback, String errorMessage) {
      this.callback = callback;
      this.errorMessage = errorMessage;
   }

   @Override
   public void run() {
      // These checks skip the delete when no file was set, nothing was written, or the path names
      // a directory.
      if(this.callback.activity.file != null && this.callback.activity.file.exists() && this.callback.activity.file.isFile()) {
         this.callback.activity.file.delete();
      }

      String failedText = this.callback.activity.getResources().getString(R.string.Failed_to_download_file);
      Toast.makeText(this.callback.activity, failedText + this.errorMessage, Toast.LENGTH_SHORT).show();
      this.callback.activity.finish();
   }

   final FileDownloadCallback callback;

   private final String errorMessage;
}
