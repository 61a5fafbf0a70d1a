/*
 * Routes splash screen messages to the activity. Code 1000 starts the background task and 1001
 * opens the guide screen. Every message, handled or not, is then passed to the base handleMessage.
 */
package com.torleria.crm.activity;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
  SplashHandler(SplashActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message) {
      switch (message.what) {
         case 1000:
            this.activity.startBackgroundTask();
            break;
         case 1001:
            this.activity.startGuideActivity();
      }

      super.handleMessage(message);
   }

   final SplashActivity activity;
}
