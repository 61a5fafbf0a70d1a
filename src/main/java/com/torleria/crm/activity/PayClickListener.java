/*
 * Positive button of the expiry reminder. It opens PayActivity but, unlike
 * ContinueUseClickListener, does not finish the login screen.
 */
package com.torleria.crm.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.torleria.pay.PayActivity;

class PayClickListener implements DialogInterface.OnClickListener{
	final LoginExpiryHandler parent;
	
	PayClickListener(LoginExpiryHandler parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.startActivity(new Intent(parent.activity, PayActivity.class));
	}
}
