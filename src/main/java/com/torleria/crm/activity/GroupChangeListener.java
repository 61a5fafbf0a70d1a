package com.torleria.crm.activity;

import com.easemob.chat.EMGroupChangeListener;
import com.torleria.crm.b.InviteMessage;

// 群邀请记为申请与通知; 群解散时刷新会话和未读数
class GroupChangeListener implements EMGroupChangeListener {
	final MainActivity activity;

	GroupChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
		// An invitation is stored as a notice from the inviter with status BEINVITEED. The group
		// id and name go with it so it can be acted on later.
		InviteMessage msg = ContactListListener.notice(inviter, reason, InviteMessage.Status.BEINVITEED);
		msg.setGroupId(groupId);
		msg.setGroupName(groupName);
		activity.handleNewMessage(msg);
	}

	@Override
	public void onGroupDestroy(String groupId, String groupName) {
		// The refresh is posted because SDK callbacks can arrive off the UI thread.
		activity.runOnUiThread(new UnreadRefreshTask(activity));
	}
}
