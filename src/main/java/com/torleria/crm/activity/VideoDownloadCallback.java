/*
 * Tracks a video download for ShowVideoActivity. Progress and success are passed to the UI thread
 * as VideoProgressUpdater and VideoDownloadCompleteTask. An error is only logged, and the partly
 * written local file is deleted.
 */
package com.torleria.crm.activity;

import android.util.Log;

import com.easemob.EMCallBack;

import java.io.File;

class VideoDownloadCallback implements EMCallBack {
  VideoDownloadCallback(ShowVideoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onError(int code, String message) {
      Log.e("###", "offline file transfer error:" + message);
      File file = new File(this.activity.localFilePath);
      if(file.exists()) {
         file.delete();
      }

   }

   @Override
   public void onProgress(final int progress, String status) {
      Log.d("ease", "video progress:" + progress);
      this.activity.runOnUiThread(new VideoProgressUpdater(this, progress));
   }

   @Override
   public void onSuccess() {
      this.activity.runOnUiThread(new VideoDownloadCompleteTask(this));
   }

   final ShowVideoActivity activity;
}
