/*
 * Negative button of the expiry reminder. It calls CrmUtils.putCrashUserData, opens MainActivity
 * and finishes the login screen, the same steps LoginCallback takes when no reminder is needed.
 */
package com.torleria.crm.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.torleria.crm.CrmUtils;

class ContinueUseClickListener implements DialogInterface.OnClickListener{
	final LoginExpiryHandler parent;
	
	ContinueUseClickListener(LoginExpiryHandler parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CrmUtils.putCrashUserData(parent.activity);
		parent.activity.startActivity(new Intent(parent.activity, MainActivity.class));
		parent.activity.finish();
	}
}
