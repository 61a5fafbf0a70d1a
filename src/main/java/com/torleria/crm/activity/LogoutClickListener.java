/*
 * Positive button of the logout confirmation in MainActivity. It shows a progress dialog, starts
 * the logout and hands the dialog to LogoutCallback so it can be closed when logout finishes.
 */
package com.torleria.crm.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.torleria.crm.MainApplication;
import com.torleria.crm.R;

// 响应退出按钮
class LogoutClickListener implements DialogInterface.OnClickListener{
	final MainActivity activity;
	
	LogoutClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
			ProgressDialog pd = new ProgressDialog(activity);
			String st = activity.getResources().getString(R.string.Are_logged_out);
			pd.setMessage(st);
			// Only touches outside the dialog are blocked from closing it; the back key is not
			// changed here.
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			MainApplication.getInstance().logout(true,new LogoutCallback(this, pd));
	}
}
