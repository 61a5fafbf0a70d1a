package com.torleria.crm.activity;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.util.EMLog;

/**
 * Receives the group sync result, logs it, and posts it to the groups activity's UI thread through
 * runOnUiThread. There SyncResultUiTask updates the views.
 */
class GroupsSyncListener implements HXSDKHelper.HXSyncListener{
	final GroupsActivity activity;
	
	GroupsSyncListener(GroupsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSyncSucess(final boolean success) {
		EMLog.d("GroupsActivity", "onSyncGroupsFinish success:" + success);
		activity.runOnUiThread(new SyncResultUiTask(this, success));
	}
}
