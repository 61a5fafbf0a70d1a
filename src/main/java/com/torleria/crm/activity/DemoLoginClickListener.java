/*
 * Fills the login form with fixed demo values and logs in at once through the activity's normal
 * login path.
 */
package com.torleria.crm.activity;

import android.view.View;

import com.torleria.crm.MainApplication;

// 输入演示用户信息
class DemoLoginClickListener implements View.OnClickListener{
	final LoginActivity activity;
	
	DemoLoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The session id is cleared before login(view) runs, so that call sees no earlier session
		// id.
		MainApplication.sessionId = null;
		activity.entNoInput.setText("demo");
		activity.userNameInput.setText("admin");
		activity.passwordInput.setText("admin");
		activity.login(view);
	}
}
