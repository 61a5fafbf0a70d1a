/*
 * Joins the group shown by GroupSimpleDetailActivity off the UI thread. A members-only group gets
 * a join application with the password, and any other group is joined directly. On success the
 * result goes to the UI thread as JoinSuccessUiTask; on failure it goes as JoinFailureUiTask
 * carrying the exception. The dialog and the messages are prepared by the caller and only passed
 * through.
 */
package com.torleria.crm.activity;

import android.app.ProgressDialog;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

// 在后台线程加入群组或申请入群
class JoinGroupTask implements Runnable{
	final GroupSimpleDetailActivity activity;
	
	private final String joinFailureMsg;
	private final ProgressDialog loadingDialog;
	/**
	 * Sent only with the application for a members-only group.
	 */
	private final String password;
	private final String joinSuccessMsg;
	private final String applySentMsg;
	
	JoinGroupTask(GroupSimpleDetailActivity groupSimpleDetailActivity, String password, ProgressDialog loadingDialog, 
			String joinSuccessMsg, String applySentMsg, String joinFailureMsg) {
		activity = groupSimpleDetailActivity;
		this.password = password;
		this.loadingDialog = loadingDialog;
		this.joinSuccessMsg = joinSuccessMsg;
		this.applySentMsg = applySentMsg;
		this.joinFailureMsg = joinFailureMsg;
	}

	@Override
	public void run() {
		// Failures arrive as the SDK exception. Catching it here keeps this thread from dying and
		// sends the error to the UI.
		try {
			if (activity.group.isMembersOnly()) {
				EMGroupManager.getInstance().applyJoinToGroup(activity.groupId, password);
			} else {
				EMGroupManager.getInstance().joinGroup(activity.groupId);
			}
			// Reached only when the call above returned without throwing.
			activity.runOnUiThread(new JoinSuccessUiTask(this, loadingDialog, joinSuccessMsg, applySentMsg));
		} catch (EaseMobException e) {
			e.printStackTrace();
			activity.runOnUiThread(new JoinFailureUiTask(this, loadingDialog, joinFailureMsg, e));
		}
	}
}
