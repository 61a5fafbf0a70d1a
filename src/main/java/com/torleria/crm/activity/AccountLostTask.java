package com.torleria.crm.activity;

// 显示帐号被移除或在别处登录的对话框
class AccountLostTask implements Runnable {
	final MainActivity activity;
	private final boolean removed;

	AccountLostTask(MainActivity activity, boolean removed) {
		this.activity = activity;
		this.removed = removed;
	}

	@Override
	public void run() {
		// Each dialog is skipped when the activity already reports that state as set.
		if (removed && !activity.isAccountRemoved()) activity.showAccountRemovedDialog();
		else if (!removed && !activity.isConflict) activity.showConflictDialog();
	}
}
