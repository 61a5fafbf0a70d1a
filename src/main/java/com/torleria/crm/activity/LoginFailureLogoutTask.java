/*
 * Used when local groups or conversations fail to load after a chat login. It dismisses the
 * progress dialog, logs out with no callback and shows a long failure toast.
 */
package com.torleria.crm.activity;

import android.widget.Toast;

import com.torleria.crm.MainApplication;
import com.torleria.crm.R;

class LoginFailureLogoutTask implements Runnable{
	final LoginCallback parent;
	
	LoginFailureLogoutTask(LoginCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.progressDialog.dismiss();
		MainApplication.getInstance().logout(true,null);
		Toast.makeText(parent.activity.getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_LONG).show();
	}
}
