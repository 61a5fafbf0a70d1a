package com.torleria.crm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMConversation;

// 点击会话进入聊天页面
class ConversationClickListener implements AdapterView.OnItemClickListener {
	final ChatAllHistoryFragment fragment;

	ConversationClickListener(ChatAllHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EMConversation conversation = fragment.adapter.getItem(position);
		Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
		// A single chat sends chatType 1 with userId. Any other type sends the name as groupId,
		// with chatType 2 for GroupChat and 3 for everything else.
		if (conversation.getType() == EMConversation.EMConversationType.Chat)
			intent.putExtra("chatType", 1).putExtra("userId", conversation.getUserName());
		else
			intent.putExtra("chatType", conversation.getType() == EMConversation.EMConversationType.GroupChat ? 2 : 3)
					.putExtra("groupId", conversation.getUserName());
		fragment.startActivity(intent);
	}
}
