package com.torleria.crm.activity;

import android.app.ProgressDialog;

import com.easemob.EMCallBack;

// 设置页退出登录的回调
class SettingsLogoutCallback implements EMCallBack {
	final SettingsFragment fragment;
	private final ProgressDialog pd;

	SettingsLogoutCallback(SettingsFragment fragment, ProgressDialog pd) {
		this.fragment = fragment;
		this.pd = pd;
	}

	@Override
	public void onSuccess() {
		// Results are posted to the UI thread, since the callback may arrive on another thread.
		fragment.getActivity().runOnUiThread(new LogoutTask(this, pd));
	}

	@Override
	public void onError(int code, String message) {
		// Any error code leads to the same unbind-failed task.
		fragment.getActivity().runOnUiThread(new UnbindTokenFailedTask(this, pd));
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
