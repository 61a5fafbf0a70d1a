package com.torleria.crm.activity;

import com.easemob.EMValueCallBack;
import com.easemob.applib.controller.HXSDKHelper;

// 从服务器取群组的结果 (群同步状态由 HXSDKHelper 通知各监听者)
class GroupsFetchListener implements EMValueCallBack<Object> {
	@Override
	public void onSuccess(Object groups) {
		// Event delivery starts only if contacts have synced too; a group fetch alone is not
		// enough. Errors are ignored.
		if (HXSDKHelper.getInstance().isContactsSyncedWithServer())
			HXSDKHelper.getInstance().notifyForRecevingEvents();
	}

	@Override
	public void onError(int code, String message) {
	}
}
