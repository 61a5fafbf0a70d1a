/*
 * Completes logout. It dismisses the progress dialog, closes the hosting activity, posts a logout
 * request to the server and then opens LoginActivity. The server reply is only parsed as JSON and
 * otherwise ignored. A failure there is printed, and the switch to the login screen still happens.
 */
package com.torleria.crm.activity;

import android.app.ProgressDialog;
import android.content.Intent;

import com.torleria.crm.CrmUtils;
import com.torleria.crm.PhoneReceiver;

import org.json.JSONObject;

class LogoutTask implements Runnable {
  LogoutTask(SettingsLogoutCallback owner, ProgressDialog progressDialog) {
      this.owner = owner;
      this.progressDialog = progressDialog;
   }

   @Override
   public void run() {
      this.progressDialog.dismiss();
      this.owner.fragment.getActivity().finish();

      try {
         String response = new CrmUtils().postJson(PhoneReceiver.serverUrl + "/getdata.aspx?ac=logout", null);
         new JSONObject(response);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.owner.fragment.startActivity(new Intent(this.owner.fragment.getActivity(), LoginActivity.class));
   }

   final SettingsLogoutCallback owner;

   private final ProgressDialog progressDialog;
}
