/*
 * Runs once logout has finished. It closes the progress dialog created by LogoutClickListener,
 * finishes MainActivity through the callback's listener and opens the login screen.
 */
package com.torleria.crm.activity;

import android.app.ProgressDialog;
import android.content.Intent;

class LogoutDoneTask implements Runnable{
	final LogoutCallback parent;
	
	private final ProgressDialog pd;
	
	LogoutDoneTask(LogoutCallback parent, ProgressDialog pd) {
		this.parent = parent;
		this.pd = pd;
	}
	
	@Override
	public void run() {
		pd.dismiss();
		parent.listener.activity.finish();
		parent.listener.activity.startActivity(new Intent(parent.listener.activity, LoginActivity.class));
	}
}
