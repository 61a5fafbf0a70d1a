package com.torleria.crm.activity;

import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.applib.controller.HXSDKHelper;

// 聊天服务器连接状态: 连上后同步尚未同步的群组, 联系人和黑名单; 帐号冲突或被移除时提示
class ConnectionListener implements EMConnectionListener {
	final MainActivity activity;

	ConnectionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnected() {
		// 重新连上时补上尚未完成的同步
		if (!HXSDKHelper.getInstance().isGroupsSyncedWithServer()) MainActivity.fetchGroups();
		// The blacklist is refetched together with contacts, and only while contacts are not yet
		// synced.
		if (!HXSDKHelper.getInstance().isContactsSyncedWithServer()) {
			MainActivity.fetchContacts();
			MainActivity.fetchBlackList();
		}
	}

	@Override
	public void onDisconnected(int error) {
		// Other disconnect errors show nothing. The dialog is posted to the UI thread.
		if (error == EMError.USER_REMOVED || error == EMError.CONNECTION_CONFLICT)
			activity.runOnUiThread(new AccountLostTask(activity, error == EMError.USER_REMOVED));
	}
}
