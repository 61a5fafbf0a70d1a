package com.torleria.crm.activity;

// 刷新未读消息数, 当前在会话页时刷新会话列表
class UnreadRefreshTask implements Runnable {
	final MainActivity activity;

	UnreadRefreshTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateUnreadCount();
		// lastTabIndex is compared with 1, the conversation tab's index.
		if (activity.lastTabIndex == 1) activity.chatHistoryFragment.refresh();
	}
}
