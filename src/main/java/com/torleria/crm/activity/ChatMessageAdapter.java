package com.torleria.crm.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.torleria.crm.R;
import com.torleria.crm.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/** The conversation's messages: sender and description. */
class ChatMessageAdapter extends BaseAdapter {
	final ChatActivity activity;
	/**
	 * Replaced as a whole by ChatActivity.refresh. It starts empty so getCount works before the
	 * first refresh.
	 */
	List<EMMessage> messages = new ArrayList<EMMessage>();

	ChatMessageAdapter(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public EMMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list is refreshed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.row_message, parent, false);
		}
		// Sent messages show a fixed label instead of the sender id.
		EMMessage message = messages.get(position);
		((TextView) convertView.findViewById(R.id.tv_userid)).setText(message.direct == EMMessage.Direct.SEND ? "我" : message.getFrom());
		String text = CommonUtils.getMessageDescription(message, activity);
		// Failed sends are marked in the text, while other states add nothing.
		if (message.status == EMMessage.Status.FAIL) text += " (发送失败)";
		((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(text);
		return convertView;
	}
}
