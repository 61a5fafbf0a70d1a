/*
 * After a successful download, opens the activity's file with the library's file opener and then
 * closes the download screen.
 */
package com.torleria.crm.activity;

import com.easemob.util.FileUtils;

class OpenDownloadedFileTask implements Runnable {
  OpenDownloadedFileTask(FileDownloadCallback callback) {
      this.callback = callback;
   }

   @Override
   public void run() {
      FileUtils.openFile(this.callback.activity.file, this.callback.activity);
      this.callback.activity.finish();
   }

   final FileDownloadCallback callback;
}
