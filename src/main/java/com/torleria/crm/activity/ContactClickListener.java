package com.torleria.crm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torleria.crm.model.UserInfo;

// 通讯录: 点击行进入聊天或群组列表, 添加按钮进入添加好友
class ContactClickListener implements AdapterView.OnItemClickListener, View.OnClickListener {
	final ContactlistFragment fragment;

	ContactClickListener(ContactlistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserInfo user = fragment.adapter.getItem(position);
		// The item_groups entry opens the group list instead of a chat.
		if (user.getUsername().equals("item_groups"))
			fragment.startActivity(new Intent(fragment.getActivity(), GroupsActivity.class));
		else
			fragment.startActivity(new Intent(fragment.getActivity(), ChatActivity.class)
					.putExtra("chatType", 1).putExtra("userId", user.getUsername()));
	}

	@Override
	public void onClick(View view) {
		fragment.startActivity(new Intent(fragment.getActivity(), AddContactActivity.class));
	}
}
