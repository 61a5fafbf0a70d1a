package com.torleria.crm.activity;

import android.app.ProgressDialog;

import com.easemob.EMCallBack;

// 主界面退出登录的回调
class LogoutCallback implements EMCallBack {
	final LogoutClickListener listener;
	private final ProgressDialog pd;

	LogoutCallback(LogoutClickListener listener, ProgressDialog pd) {
		this.listener = listener;
		this.pd = pd;
	}

	@Override
	public void onSuccess() {
		// Success finishes on the UI thread. On error only the dialog closes and the user stays
		// logged in.
		listener.activity.runOnUiThread(new LogoutDoneTask(this, pd));
	}

	@Override
	public void onError(int code, String message) {
		pd.dismiss();
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
