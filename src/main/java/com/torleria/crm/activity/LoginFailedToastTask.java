/*
 * UI-thread task that dismisses the login progress dialog and toasts the failure text followed by
 * the given message.
 */
package com.torleria.crm.activity;

import android.widget.Toast;

import com.torleria.crm.R;

class LoginFailedToastTask implements Runnable{
	final LoginActivity activity;
	
	private final String errorMessage;
	
	LoginFailedToastTask(LoginActivity activity, String errorMessage) {
		this.activity = activity;
		this.errorMessage = errorMessage;
	}

	@Override
	public void run() {
		activity.progressDialog.dismiss();
	    
		// An exception while building or showing the toast is only printed, so this step does not
		// throw.
		try{
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.Login_failed) + errorMessage, Toast.LENGTH_SHORT).show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
