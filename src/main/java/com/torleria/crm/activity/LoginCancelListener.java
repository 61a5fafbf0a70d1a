/*
 * Marks the login as no longer in progress when the login progress dialog is cancelled.
 * LoginCallback checks this flag and drops results that come later; the request itself is not
 * stopped.
 */
package com.torleria.crm.activity;

import android.content.DialogInterface;

// 监听取消登录
class LoginCancelListener implements DialogInterface.OnCancelListener{
	final LoginActivity activity;
	
	LoginCancelListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.loginInProgress = false;
		
	}
	
}
