/*
 * LoginActivity's handler for the account-expiry reminder. On message 1, sent by LoginCallback, it
 * shows a dialog whose buttons lead to paying (PayClickListener) or to continuing into the main
 * screen (ContinueUseClickListener). All other codes are ignored.
 */
package com.torleria.crm.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class LoginExpiryHandler extends Handler{
	final LoginActivity activity;
	
	LoginExpiryHandler(LoginActivity activity) {
		// The no-argument Handler binds to the looper of the thread that creates it, so that
		// thread must have a looper.
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			new AlertDialog.Builder(activity)
			.setTitle("账号到期提醒")
			.setMessage("贵司账户将于"+activity.expireDays+"日后到期，是否现在进行续费？")
			.setPositiveButton("现在续费", new PayClickListener(this))
			.setNegativeButton("继续使用", new ContinueUseClickListener(this))
			.show();
			super.handleMessage(msg);
		}
	}
}
