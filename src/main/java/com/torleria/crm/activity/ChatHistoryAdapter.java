package com.torleria.crm.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.torleria.crm.R;
import com.torleria.crm.model.UserInfo;
import com.torleria.crm.utils.CommonUtils;
import com.torleria.crm.utils.UserUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

// 会话列表的行: 头像, 名称, 未读数, 最后一条消息及时间
class ChatHistoryAdapter extends ArrayAdapter<EMConversation> {
	ChatHistoryAdapter(Context context, List<EMConversation> conversations) {
		// Resource 0 is passed because getView inflates its own rows.
		super(context, 0, conversations);
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		// Rows are reused, so every field is set each time.
		if (row == null) row = LayoutInflater.from(getContext()).inflate(R.layout.row_chat_history, parent, false);
		EMConversation conversation = getItem(position);
		String id = conversation.getUserName();
		ImageView avatar = (ImageView) row.findViewById(R.id.avatar);
		String name = id;
		if (conversation.isGroup()) {
			EMGroup group = EMGroupManager.getInstance().getGroup(id);
			// Falls back to the id when the group is not known locally.
			if (group != null) name = group.getGroupName();
			avatar.setImageResource(R.drawable.default_avatar);
		} else {
			UserInfo user = UserUtils.getContact(id);
			// The nick replaces the id only when it is non-empty.
			if (user.getNick() != null && !user.getNick().isEmpty()) name = user.getNick();
			UserUtils.loadAvatar(getContext(), user, avatar);
		}
		((TextView) row.findViewById(R.id.name)).setText(name);
		int unread = conversation.getUnreadMsgCount();
		TextView unreadText = (TextView) row.findViewById(R.id.unread_msg_number);
		unreadText.setText(String.valueOf(unread));
		// INVISIBLE keeps the badge's space in the row, and a count of zero hides it.
		unreadText.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
		// Relies on a last message being present, which refresh ensures by skipping empty
		// conversations. The time shows month, day and 24-hour time without the year.
		EMMessage last = conversation.getLastMessage();
		((TextView) row.findViewById(R.id.message)).setText(CommonUtils.getMessageDescription(last, getContext()));
		((TextView) row.findViewById(R.id.time)).setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(last.getMsgTime())));
		return row;
	}
}
