/*
 * Runs on the UI thread after a friend request was sent. It dismisses the activity's progress
 * dialog, then shows a long toast with the send-success text from resources.
 */
package com.torleria.crm.activity;

import android.widget.Toast;

import com.torleria.crm.R;

class ContactAddedRunnable implements Runnable {
    final AddContactRunnable addContactTask;

    ContactAddedRunnable(AddContactRunnable addcontacttask) {
        this.addContactTask = addcontacttask;
    }

    @Override
	public void run() {
        String s;
        this.addContactTask.activity.progressDialog.dismiss();
        s = this.addContactTask.activity.getResources().getString(R.string.send_successful);
        Toast.makeText(this.addContactTask.activity.getApplicationContext(), s,
                Toast.LENGTH_LONG).show();
    }
}
