/*
 * Button of the dialog kept in MainActivity's removedDialogBuilder. It dismisses the dialog,
 * clears that field, closes MainActivity and opens LoginActivity.
 */
package com.torleria.crm.activity;

import android.content.DialogInterface;
import android.content.Intent;

// 确认退出
class LogoutConfirmListener implements DialogInterface.OnClickListener{
	final MainActivity activity;
	
	LogoutConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			activity.removedDialogBuilder = null;
			
			activity.finish();
			activity.startActivity(new Intent(activity, LoginActivity.class));
	}
}
