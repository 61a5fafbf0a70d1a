/*
 * Runs on the UI thread after a failed join or join application. It dismisses the loading dialog
 * and shows a short toast of the prefix text followed by the exception message.
 */
package com.torleria.crm.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.easemob.exceptions.EaseMobException;

class JoinFailureUiTask implements Runnable{
	final JoinGroupTask parent;
	
	private final ProgressDialog loadingDialog;
	private final String errorNotify;
	private final EaseMobException exception;
	
	JoinFailureUiTask(JoinGroupTask joinGroupTask, ProgressDialog loadingDialog, String errorNotify, EaseMobException exception) {
		parent = joinGroupTask;
		this.loadingDialog = loadingDialog;
		this.errorNotify = errorNotify;
		this.exception = exception;
	}

	@Override
	public void run() {
		loadingDialog.dismiss();
		// errorNotify is joined directly to the message, so any separator must be part of it.
		Toast.makeText(parent.activity, errorNotify + exception.getMessage(), Toast.LENGTH_SHORT).show();
	}
}
