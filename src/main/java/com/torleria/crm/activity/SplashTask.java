/*
 * Decides where the app goes after the splash screen. For a logged-in user the version is checked:
 * a new version sends them to LoginActivity; otherwise groups and conversations are loaded,
 * putCrashUserData is called and MainActivity opens. A logged-out user waits two seconds and then
 * sees LoginActivity. Every path finishes the splash activity.
 */
package com.torleria.crm.activity;

import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.torleria.crm.ChatSession;
import com.torleria.crm.CrmUtils;

class SplashTask implements Runnable {
  SplashTask(SplashActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      ChatSession chatSession = ChatSession
              .getInstance();

      if (chatSession.isLogined()) {
         boolean isNewVersion = SplashActivity
                 .checkVersionAndLogin(this.activity);
         if (isNewVersion) {
            this.activity.startActivity(new Intent(this.activity,
                    LoginActivity.class));
            this.activity.finish();
            return;
         }

         // Groups and conversations are loaded before MainActivity starts, so they are already in
         // memory when it opens.
         EMGroupManager.getInstance().loadAllGroups();
         EMChatManager.getInstance().loadAllConversations();

         CrmUtils.putCrashUserData(this.activity);

         this.activity.startActivity(new Intent(this.activity,
                 MainActivity.class));
         this.activity.finish();
      } else {
         try {
            // An interrupt just ends the wait early, and the flow continues to the login screen.
            Thread.sleep(2000);
         } catch (InterruptedException e) {
         }
         this.activity.startActivity(new Intent(this.activity,
                 LoginActivity.class));
         this.activity.finish();
      }

   }

   final SplashActivity activity;
}
