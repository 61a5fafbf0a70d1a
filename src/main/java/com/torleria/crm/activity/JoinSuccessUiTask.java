/*
 * UI-thread step after a successful call in JoinGroupTask. It dismisses the loading dialog, shows
 * the toast that fits the group type and disables the join button.
 */
package com.torleria.crm.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

// 在界面线程上显示入群结果
class JoinSuccessUiTask implements Runnable{
	final JoinGroupTask parent;
	
	private final String joinSuccessMsg;
	private final ProgressDialog loadingDialog;
	private final String applySentMsg;
	
	JoinSuccessUiTask(JoinGroupTask joinGroupTask, ProgressDialog loadingDialog, String joinSuccessMsg, String applySentMsg) {
		parent =joinGroupTask;
		this.loadingDialog = loadingDialog;
		this.joinSuccessMsg = joinSuccessMsg;
		this.applySentMsg = applySentMsg;
	}

	@Override
	public void run() {
		loadingDialog.dismiss();
		// 仅限成员的群需要群主同意才能入群
		if (parent.activity.group.isMembersOnly()) {
			Toast.makeText(parent.activity, applySentMsg, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(parent.activity, joinSuccessMsg, Toast.LENGTH_SHORT).show();
		}
		// The button is disabled in both cases so the same join or application is not sent twice.
		parent.activity.joinButton.setEnabled(false);
	}
}
