/*
 * UI-thread task for a failed chat login. It dismisses the progress dialog and toasts the failure
 * text plus the server message. When indexOf finds "user or password" at a position greater than
 * 0, a fixed wrong-credentials text replaces the message.
 */
package com.torleria.crm.activity;

import android.widget.Toast;

import com.torleria.crm.R;

class LoginErrorToastTask implements Runnable{
	final LoginCallback parent;
	
	private final String message;
	
	LoginErrorToastTask(LoginCallback parent, String message) {
		this.parent = parent;
		this.message = message;
	}

	@Override
	public void run() {
		parent.activity.progressDialog.dismiss();
		String msg_display = message;
		if (message.indexOf("user or password")>0)
			msg_display = "用户名或密码错误.";
		Toast.makeText(parent.activity.getApplicationContext(), parent.activity.getString(R.string.Login_failed) + msg_display,
		Toast.LENGTH_SHORT).show();
	}
}
