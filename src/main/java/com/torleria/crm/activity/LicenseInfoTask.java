/*
 * Fetches license details from the CRM server and passes the results to the settings fragment's
 * handler as messages. Message what 1 carries the display text, and what 2 carries a host URL when
 * the server sends one. Any exception is printed and ends the task.
 */
package com.torleria.crm.activity;

import android.os.Message;

import com.torleria.crm.CrmUtils;
import com.torleria.crm.PhoneReceiver;

import org.json.JSONObject;

class LicenseInfoTask implements Runnable {
  LicenseInfoTask(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      try {
         // The post sends a null body. The reply must parse as a JSON object, or the catch ends
         // the task before any message is sent.
         String response = new CrmUtils().postJson(PhoneReceiver.serverUrl + "/getdata.aspx?ac=getlicenseinfo", (JSONObject)null);
         JSONObject info = new JSONObject(response);
         String licenseText;
         // Whether enddate is present picks the format. With it, a three-line text is built from
         // licensetype, licenseuser and enddate; without it, a fixed three-line text is used.
         if(info.has("enddate")) {
            licenseText = "授权方式:" + info.getString("licensetype") + "\n用 户 数:" + info.getString("licenseuser") + "\n到期日期:" + info.getString("enddate");
         } else {
            licenseText = "授权方式:局域网安装版本\n用 户 数:无限用户\n到期日期:永久使用";
         }

         Message licenseMessage = new Message();
         licenseMessage.what = 1;
         licenseMessage.obj = licenseText;
         this.fragment.handler.sendMessage(licenseMessage);
         // An empty hosturl counts as missing, so message 2 is sent only for a non-empty value.
         if(info.has("hosturl") && !info.getString("hosturl").isEmpty()) {
            Message hostMessage = new Message();
            hostMessage.what = 2;
            hostMessage.obj = info.getString("hosturl");
            this.fragment.handler.sendMessage(hostMessage);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   final SettingsFragment fragment;
}
