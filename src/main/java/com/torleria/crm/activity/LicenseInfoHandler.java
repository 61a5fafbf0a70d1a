package com.torleria.crm.activity;

import android.os.Handler;
import android.os.Message;

// LicenseInfoTask 的结果: what 1 授权信息, what 2 服务器地址
class LicenseInfoHandler extends Handler {
	final SettingsFragment fragment;

	LicenseInfoHandler(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// A message may arrive after the views are gone. A null licenseText drops both kinds, and
		// any other what value is ignored.
		if (fragment.licenseText == null) return;
		if (msg.what == 1) fragment.licenseText.setText((String) msg.obj);
		else if (msg.what == 2) fragment.hostUrlText.setText((String) msg.obj);
	}
}
