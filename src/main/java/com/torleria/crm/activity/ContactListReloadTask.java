package com.torleria.crm.activity;

// 在界面线程重新载入通讯录
class ContactListReloadTask implements Runnable {
	final ContactlistFragment fragment;

	ContactListReloadTask(ContactlistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.reload();
	}
}
