/*
 * Closes the image activity's progress dialog and puts the default image resource back on the
 * image view.
 */
package com.torleria.crm.activity;

class ResetImageTask implements Runnable {
  ResetImageTask(ImageLoadController loader) {
      this.loader = loader;
   }

   @Override
   public void run() {
      this.loader.activity.progressDialog.dismiss();
      this.loader.activity.image.setImageResource(this.loader.activity.defaultImage);
   }

   final ImageLoadController loader;
}
