/*
 * Runs on the UI thread after a friend request fails. It dismisses the activity's progress dialog
 * and shows a long toast with the failure text followed by the exception message.
 */
package com.torleria.crm.activity;

import android.widget.Toast;

import com.torleria.crm.R;

class ContactAddFailedRunnable implements Runnable {
	final AddContactRunnable addContactTask;
	private final Exception error;

	ContactAddFailedRunnable(AddContactRunnable addcontacttask,
			Exception exception) {
		this.addContactTask = addcontacttask;
		this.error = exception;
	}

	@Override
	public void run() {
		String s;
		this.addContactTask.activity.progressDialog.dismiss();
		s = this.addContactTask.activity.getResources().getString(
				R.string.Request_add_buddy_failure);
		// A null exception message is appended as the text "null".
		Toast.makeText(this.addContactTask.activity.getApplicationContext(),
				String.valueOf(s) + this.error.getMessage(), Toast.LENGTH_LONG)
				.show();
	}
}
