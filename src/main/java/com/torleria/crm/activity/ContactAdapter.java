package com.torleria.crm.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.torleria.crm.R;
import com.torleria.crm.model.UserInfo;

import java.util.List;

/**
 * Rows must be ordered by header, because a header shows only where it differs from the previous
 * row.
 */
class ContactAdapter extends ArrayAdapter<UserInfo> {
	final Activity activity;

	ContactAdapter(Activity activity, List<UserInfo> contacts) {
		super(activity, 0, contacts);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			row = activity.getLayoutInflater().inflate(R.layout.row_contact, parent, false);
			// One binder is created per inflated row and reused with it.
			row.setTag(new ContactRowBinder(this, row));
		}
		UserInfo user = getItem(position);
		String header = user.getHeader();
		// 同一首字母只在第一行显示
		boolean showHeader = header != null && !header.isEmpty()
				&& (position == 0 || !header.equals(getItem(position - 1).getHeader()));
		((ContactRowBinder) row.getTag()).bind(user, showHeader);
		return row;
	}
}
