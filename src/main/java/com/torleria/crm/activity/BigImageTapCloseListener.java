/*
 * Closes the ShowBigImage screen when the photo itself is tapped. It ignores the tap position and
 * calls finish on the activity given to the constructor.
 */
package com.torleria.crm.activity;

import android.view.View;

import com.torleria.crm.widget.photoview.OnPhotoTapListener;

class BigImageTapCloseListener implements OnPhotoTapListener {
  BigImageTapCloseListener(ShowBigImage imageActivity) {
      this.imageActivity = imageActivity;
   }

   @Override
   public void onPhotoTap(View view, float x, float y) {
      this.imageActivity.finish();
   }

   final ShowBigImage imageActivity;
}
