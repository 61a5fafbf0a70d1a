/*
 * Swipe-to-refresh on the groups screen only starts a group fetch. The spinner is stopped later by
 * SyncResultUiTask, once the sync listener reports back.
 */
package com.torleria.crm.activity;

import android.support.v4.widget.SwipeRefreshLayout;

// 刷新群组，通过监听方式进行刷新
class GroupsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final GroupsActivity activity;
	
	GroupsRefreshListener(GroupsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// 更新群组数据
		MainActivity.fetchGroups();
	}
}
