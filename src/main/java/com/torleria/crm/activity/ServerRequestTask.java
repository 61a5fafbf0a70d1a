package com.torleria.crm.activity;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

// 在后台线程从服务器取群信息
class ServerRequestTask implements Runnable {
	final GroupSimpleDetailActivity activity;
	private final String errorMsgPrefix;

	ServerRequestTask(GroupSimpleDetailActivity activity, String errorMsgPrefix) {
		this.activity = activity;
		this.errorMsgPrefix = errorMsgPrefix;
	}

	@Override
	public void run() {
		try {
			// group is set on this thread before the UI post that reads it.
			activity.group = EMGroupManager.getInstance().getGroupFromServer(activity.groupId);
			activity.runOnUiThread(new ShowGroupDetailTask(activity));
		} catch (EaseMobException e) {
			e.printStackTrace();
			// Only EaseMobException reaches the error toast, which gets the prefix and the
			// exception.
			activity.runOnUiThread(new ShowErrorToastTask(this, errorMsgPrefix, e));
		}
	}
}
