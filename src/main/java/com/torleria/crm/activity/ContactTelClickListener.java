/*
 * Click handler for a contact row's phone icon. It opens ContextMenuTel from the adapter's
 * activity and passes the row's number as the "tel" extra.
 */
package com.torleria.crm.activity;

import android.content.Intent;
import android.view.View;

// 电话图片，可点击拨打
class ContactTelClickListener implements View.OnClickListener {
	final ContactRowBinder parent;
	
	private final String tel;
	
	/**
	 * telToUse is stored as given, so a null number is passed on unchanged in the intent extra.
	 */
	ContactTelClickListener(ContactRowBinder binder, String telToUse) {
		parent = binder;
		tel = telToUse;
	}

	@Override
	public void onClick(View view) {
		parent.adapter.activity.startActivity(new Intent(parent.adapter.activity, ContextMenuTel.class).putExtra("tel", tel));
	}
}
