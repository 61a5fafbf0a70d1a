/*
 * Chat login callback for LoginActivity. On success, unless the login was cancelled, it saves the
 * chat id and password in the application, loads local groups and conversations, and updates the
 * nickname. It then either asks the activity's handler for the expiry reminder or opens
 * MainActivity. Errors are shown through small Runnables on the UI thread.
 */
package com.torleria.crm.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.torleria.crm.CrmUtils;
import com.torleria.crm.MainApplication;

// 环信登录回调
class LoginCallback implements EMCallBack{
	final LoginActivity activity;
	
	LoginCallback(LoginActivity activityToUse) {
		activity = activityToUse;
	}

	@Override
	public void onError(int code, final String message) {//登录失败
		// loginInProgress is cleared by LoginCancelListener, so an error arriving after the dialog
		// was cancelled is not shown.
		if (activity.loginInProgress) {
			activity.runOnUiThread(new LoginErrorToastTask(this, message));
		}
	}

	@Override
	public void onProgress(int progress,
			String status) {
		
	}

	@Override
	public void onSuccess() { // 登录成功
		if (activity.loginInProgress == false) {
			return;
		}
		MainApplication.getInstance().setHxId(activity.hxId);
		MainApplication.getInstance().setPassword(activity.password);
		
		// 加载所有本地群和会话
		try {
			// If loading or onLoginDataLoaded throws, the login is undone by a logout on the UI
			// thread and nothing below runs.
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();
			activity.onLoginDataLoaded();
		} catch (Exception e) {
			e.printStackTrace();
			// 取消登录
			activity.runOnUiThread(new LoginFailureLogoutTask(this));
			return;
		}
		
		// 更新当前用户的昵称
		boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
				MainApplication.currentUserNick.trim());
		// A failed nick update is only logged, and the login still goes on.
		if (!updatenick) {
			Log.e("LoginActivity", "update current user nick fail");
		}
		
		// The dialog is dismissed only while the activity is not finishing and the dialog is still
		// showing.
		if (!activity.isFinishing() && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		
		// 账号到期提醒
		if(activity.expireDays > 0 && activity.expireDays < 8) {
			Message msg = new Message();
			msg.what = 1;
			activity.expiryHandler.sendMessage(msg);
		}else {
			CrmUtils.putCrashUserData(activity);
			// 进入主页面
			activity.startActivity(new Intent(activity, MainActivity.class));
			activity.finish();
		}		
	}
}
