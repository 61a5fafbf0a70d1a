package com.torleria.crm.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.torleria.crm.R;

import java.util.ArrayList;
import java.util.List;

// 会话列表: 按最后一条消息时间倒序
public class ChatAllHistoryFragment extends Fragment {
	/**
	 * The adapter wraps this same list, so clearing and refilling it changes what is shown.
	 */
	final List<EMConversation> conversations = new ArrayList<EMConversation>();
	ChatHistoryAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_conversation_history, container, false);
		ListView list = (ListView) view.findViewById(R.id.list);
		adapter = new ChatHistoryAdapter(getActivity(), conversations);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new ConversationClickListener(this));
		refresh();
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) refresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isHidden()) refresh();
	}

	public void refresh() {
		// refresh can be called before onCreateView builds the adapter, and does nothing then.
		if (adapter == null) return;
		conversations.clear();
		for (EMConversation c : EMChatManager.getInstance().getAllConversations().values()) {
			// Conversations without messages are left out of the list.
			if (c.getMsgCount() == 0) continue;
			long time = c.getLastMessage().getMsgTime();
			// Insertion sort, newest first. Each conversation goes after every one with an equal
			// or later time, so times 5, 9, 7 end up as 9, 7, 5.
			int i = 0;
			while (i < conversations.size() && conversations.get(i).getLastMessage().getMsgTime() >= time) i++;
			conversations.add(i, c);
		}
		adapter.notifyDataSetChanged();
	}
}
