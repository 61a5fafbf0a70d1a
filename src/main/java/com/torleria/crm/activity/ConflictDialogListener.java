package com.torleria.crm.activity;

import android.content.DialogInterface;
import android.content.Intent;

// 帐号在别处登录: 确认后回到登录页
class ConflictDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ConflictDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Cleared so that the activity keeps no builder for a dismissed dialog.
		activity.conflictDialogBuilder = null;
		// The activity finishes before the login screen opens.
		activity.finish();
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}
}
