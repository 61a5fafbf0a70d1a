package com.torleria.crm.activity;

import com.easemob.chat.EMContactListener;
import com.torleria.crm.b.InviteMessage;

// 好友申请和同意: 记为申请与通知
class ContactListListener implements EMContactListener {
	final MainActivity activity;

	ContactListListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContactInvited(String username, String reason) {
		activity.handleNewMessage(notice(username, reason, InviteMessage.Status.BEINVITEED));
	}

	@Override
	public void onContactAgreed(String username) {
		activity.handleNewMessage(notice(username, null, InviteMessage.Status.BEAGREED));
	}

	/**
	 * The time is the moment of receipt on this device. Agreement notices carry no reason.
	 */
	static InviteMessage notice(String from, String reason, InviteMessage.Status status) {
		InviteMessage msg = new InviteMessage();
		msg.setFrom(from);
		msg.setReason(reason);
		msg.setTime(System.currentTimeMillis());
		msg.setStatus(status);
		return msg;
	}
}
