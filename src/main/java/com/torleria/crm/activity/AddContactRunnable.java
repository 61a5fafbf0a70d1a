/*
 * Sends a friend request for the activity's contactName with a localized reason text, then reports
 * the outcome back on the UI thread through ContactAddedRunnable or ContactAddFailedRunnable.
 */
package com.torleria.crm.activity;

import com.easemob.chat.EMContactManager;
import com.torleria.crm.R;

class AddContactRunnable implements Runnable {
    final AddContactActivity activity;

    AddContactRunnable(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
	public void run() {
        try {
            String s;
            s = this.activity.getResources().getString(R.string.Add_a_friend);
            EMContactManager.getInstance().addContact(this.activity.contactName, s);
            // Reached only when addContact returns without throwing; any exception skips this line
            // and goes to the failure runnable instead.
            this.activity.runOnUiThread(new ContactAddedRunnable(this));
        } catch (Exception e) {
        	this.activity.runOnUiThread(new ContactAddFailedRunnable(this, e));
        }
    }
}
