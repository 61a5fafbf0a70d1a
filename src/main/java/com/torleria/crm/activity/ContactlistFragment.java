package com.torleria.crm.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.torleria.crm.MainApplication;
import com.torleria.crm.R;
import com.torleria.crm.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

// 通讯录: 群聊入口在前, 其余按首字母排序
public class ContactlistFragment extends Fragment {
	final List<UserInfo> contacts = new ArrayList<UserInfo>();
	ContactAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
		ListView list = (ListView) view.findViewById(R.id.list);
		adapter = new ContactAdapter(getActivity(), contacts);
		list.setAdapter(adapter);
		ContactClickListener listener = new ContactClickListener(this);
		list.setOnItemClickListener(listener);
		view.findViewById(R.id.add_contact).setOnClickListener(listener);
		reload();
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) reload();
	}

	// 可能在子线程中调用
	public void refresh() {
		if (getActivity() != null) getActivity().runOnUiThread(new ContactListReloadTask(this));
	}

	void reload() {
		// reload can be reached from onHiddenChanged or refresh before onCreateView has run; with
		// no adapter there is no list to fill yet.
		if (adapter == null) return;
		contacts.clear();
		String me = EMChatManager.getInstance().getCurrentUser();
		UserInfo groups = null;
		for (UserInfo u : MainApplication.getInstance().getContacts().values()) {
			String name = u.getUsername();
			// item_groups is captured here but still skipped by the next line, so it only ever
			// enters the list at the head.
			if (name.equals("item_groups")) groups = u;
			// Any username starting with item_ is kept out of the sorted part, and so is the
			// current chat user.
			if (name.startsWith("item_") || name.equals(me)) continue;
			int i = 0;
			while (i < contacts.size() && sortKey(contacts.get(i)).compareTo(sortKey(u)) <= 0) i++;
			contacts.add(i, u);
		}
		if (groups != null) contacts.add(0, groups);
		adapter.notifyDataSetChanged();
	}

	private static String sortKey(UserInfo u) {
		// For example, header "Z" and nick "Amy" give "ZAmy", so the header ranks before the nick.
		return u.getHeader() + u.getNick();
	}
}
