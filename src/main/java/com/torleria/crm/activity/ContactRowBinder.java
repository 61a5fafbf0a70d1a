package com.torleria.crm.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torleria.crm.R;
import com.torleria.crm.model.UserInfo;
import com.torleria.crm.utils.UserUtils;

// 通讯录一行的视图
class ContactRowBinder {
	final ContactAdapter adapter;
	private final TextView header, name, deptDuty;
	private final ImageView avatar, tel;

	ContactRowBinder(ContactAdapter adapter, View row) {
		this.adapter = adapter;
		header = (TextView) row.findViewById(R.id.header);
		name = (TextView) row.findViewById(R.id.name);
		deptDuty = (TextView) row.findViewById(R.id.deptduty);
		avatar = (ImageView) row.findViewById(R.id.avatar);
		tel = (ImageView) row.findViewById(R.id.tel);
	}

	void bind(UserInfo user, boolean showHeader) {
		header.setText(user.getHeader());
		// GONE removes the header's space on rows that do not start a letter.
		header.setVisibility(showHeader ? View.VISIBLE : View.GONE);
		name.setText(user.getNick() == null || user.getNick().isEmpty() ? user.getUsername() : user.getNick());
		UserUtils.loadAvatar(adapter.activity, user, avatar);
		// The item_groups row shows no department or duty and no phone button.
		boolean group = user.getUsername().equals("item_groups");
		deptDuty.setText(group ? "" : user.getDeptDuty());
		boolean hasTel = !group && user.getTel() != null && !user.getTel().isEmpty();
		((View) tel.getParent()).setVisibility(hasTel ? View.VISIBLE : View.GONE);
		// The phone button's parent is hidden along with it, and the listener is cleared so that a
		// reused row keeps no previous contact's number.
		tel.setOnClickListener(hasTel ? new ContactTelClickListener(this, user.getTel()) : null);
	}
}
