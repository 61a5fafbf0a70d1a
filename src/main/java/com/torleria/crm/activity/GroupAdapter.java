package com.torleria.crm.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.torleria.crm.R;

// 群列表的适配器，每行显示群名称
class GroupAdapter extends ArrayAdapter<EMGroup> {
	/**
	 * Rows are built in getView; the resource passed here only serves the base class.
	 */
	GroupAdapter(Context context) {
		super(context, R.layout.row_group);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows already have the row layout, so only the name is set again.
		View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.row_group, parent, false);
		((TextView) view.findViewById(R.id.name)).setText(getItem(position).getGroupName());
		return view;
	}
}
