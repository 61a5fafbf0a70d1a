/*
 * Sets the image loader's progress dialog message to the prompt followed by the percentage. For
 * example, the prompt "Loading " and 42 give "Loading 42%".
 */
package com.torleria.crm.activity;

class ProgressMessageUpdater implements Runnable {
  ProgressMessageUpdater(ImageLoadController loader, String prompt, int percent) {
      this.loader = loader;
      this.prompt = prompt;
      this.percent = percent;
   }

   @Override
   public void run() {
      this.loader.activity.progressDialog.setMessage(this.prompt + this.percent + "%");
   }

   final ImageLoadController loader;

   private final String prompt;

   private final int percent;
}
