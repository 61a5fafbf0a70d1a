package com.torleria.crm.activity;

import android.view.View;

import com.easemob.chat.EMChatManager;

// 显示取到的群信息；已是群成员时不能再加入
class ShowGroupDetailTask implements Runnable {
	final GroupSimpleDetailActivity activity;

	ShowGroupDetailTask(GroupSimpleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// INVISIBLE keeps the loading view's space, so the layout does not shift.
		activity.loadingView.setVisibility(View.INVISIBLE);
		// group was set by ServerRequestTask before it posted this task.
		activity.nameText.setText(activity.group.getGroupName());
		activity.ownerText.setText(activity.group.getOwner());
		activity.introductionText.setText(activity.group.getDescription());
		activity.joinButton.setEnabled(!activity.group.getMembers().contains(EMChatManager.getInstance().getCurrentUser()));
	}
}
