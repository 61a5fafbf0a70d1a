/*
 * Dialog button handler that only dismisses the dialog. onClick never uses the stored activity.
 */
package com.torleria.crm.activity;

import android.content.DialogInterface;

// 只是关闭对话框
class DismissDialogListener implements DialogInterface.OnClickListener{
	final MainActivity activity;
	
	DismissDialogListener(MainActivity activityToUse) {
		activity = activityToUse;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
