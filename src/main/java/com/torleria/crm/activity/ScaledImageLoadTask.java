/*
 * Decodes the local image file scaled to the screen size, shows it and caches it under its path.
 * If decoding gives no bitmap, the default image is shown instead. In either case the progress
 * dialog, if there is one, is closed.
 */
package com.torleria.crm.activity;

import android.util.DisplayMetrics;

import com.easemob.util.ImageUtils;
import com.torleria.crm.utils.BitmapCache;

class ScaledImageLoadTask implements Runnable {
  ScaledImageLoadTask(ImageLoadController loader) {
      this.loader = loader;
   }

   @Override
   public void run() {
      DisplayMetrics metrics = new DisplayMetrics();
      this.loader.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
      // The display's width and height in pixels are passed as the target size for decoding.
      int widthPixels = metrics.widthPixels;
      int heightPixels = metrics.heightPixels;
      this.loader.activity.bitmap = ImageUtils.decodeScaleImage(this.loader.activity.localFilePath, widthPixels, heightPixels);
      if(this.loader.activity.bitmap == null) {
         this.loader.activity.image.setImageResource(this.loader.activity.defaultImage);
      } else {
         this.loader.activity.image.setImageBitmap(this.loader.activity.bitmap);
         BitmapCache.getInstance().put(this.loader.activity.localFilePath, this.loader.activity.bitmap);
         // isDownloaded is set only on success, so a failed decode leaves it unchanged.
         this.loader.activity.isDownloaded = true;
      }

      // The null check lets this run even when no dialog was ever opened.
      if(this.loader.activity.progressDialog != null) {
         this.loader.activity.progressDialog.dismiss();
      }

   }

   final ImageLoadController loader;
}
