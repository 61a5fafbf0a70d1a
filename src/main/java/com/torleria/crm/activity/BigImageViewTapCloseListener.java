/*
 * Closes the ShowBigImage screen on a tap anywhere in the photo view. It ignores the coordinates
 * and calls finish on the held activity.
 */
package com.torleria.crm.activity;

import android.view.View;

import com.torleria.crm.widget.photoview.OnPhotoViewTapListener;

class BigImageViewTapCloseListener implements OnPhotoViewTapListener {
  BigImageViewTapCloseListener(ShowBigImage imageActivity) {
      this.imageActivity = imageActivity;
   }

   @Override
   public void onViewTap(View view, float x, float y) {
      this.imageActivity.finish();
   }

   final ShowBigImage imageActivity;
}
