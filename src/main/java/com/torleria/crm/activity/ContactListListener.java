package com.torleria.crm.activity;

import com.easemob.chat.EMContactListener;
import com.torleria.crm.b.Message2;

// 好友申请和同意: 记为申请与通知
class ContactListListener implements EMContactListener {
	final MainActivity activity;

	ContactListListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContactInvited(String username, String reason) {
		activity.handleNewMessage(notice(username, reason, Message2.Status.BEINVITEED));
	}

	@Override
	public void onContactAgreed(String username) {
		activity.handleNewMessage(notice(username, null, Message2.Status.BEAGREED));
	}

	static Message2 notice(String from, String reason, Message2.Status status) {
		Message2 msg = new Message2();
		msg.setFrom(from);
		msg.setReason(reason);
		msg.setTime(System.currentTimeMillis());
		msg.setStatus(status);
		return msg;
	}
}
