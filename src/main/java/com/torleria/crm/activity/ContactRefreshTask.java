package com.torleria.crm.activity;

import android.view.View;

// 刷新通讯录标签上的申请与通知未读数
class ContactRefreshTask implements Runnable {
	final MainActivity activity;

	ContactRefreshTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// INVISIBLE keeps the badge's space, and a count of zero hides it.
		int count = activity.getNewFriendsCount();
		activity.unreadAddressText.setText(String.valueOf(count));
		activity.unreadAddressText.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
