/*
 * Handles item clicks in the groups list. Row 0 starts creating a new group, and any other row
 * opens the matching group chat.
 */
package com.torleria.crm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GroupItemClickListener implements AdapterView.OnItemClickListener{
	final GroupsActivity activity;
	
	GroupItemClickListener(GroupsActivity groupsActivity) {
		activity = groupsActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> lv, View view, int position, long id) {
		// 群列表第一项是新建群聊
		if (position == 0) { 
			// 新建群聊
			activity.startActivityForResult(new Intent(activity, NewGroupActivity.class),0);
		}else {
			// 进入群聊
			Intent intent = new Intent(activity, ChatActivity.class);
			intent.putExtra("chatType", 2);
			// The adapter holds no item for the fixed first row, so list position 3 maps to
			// adapter item 2.
			intent.putExtra("groupId", activity.groupAdapter.getItem(position-1).getGroupId());
			// Both branches use request code 0, so the result handler cannot tell them apart by
			// code.
			activity.startActivityForResult(intent,0);
		}
	}
}
