package com.torleria.crm.activity;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;

// 侧滑菜单头像: 打开自己的名片
class HeadPicClickListener implements View.OnClickListener {
	final MainActivity activity;

	HeadPicClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Opens the card of the signed-in chat user.
		activity.startActivity(new Intent(activity, AccountDetailActivity.class)
				.putExtra("userId", EMChatManager.getInstance().getCurrentUser()));
	}
}
