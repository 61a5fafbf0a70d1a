/*
 * Runnable that writes one contact through ContactDao using the application context, so callers
 * can save it off their own thread.
 */
package com.torleria.crm.utils;

import com.torleria.crm.MainApplication;
import com.torleria.crm.db.ContactDao;
import com.torleria.crm.model.UserInfo;

class ContactSaveTask implements Runnable {
	private final UserInfo contact;
	
	ContactSaveTask(UserInfo contact) {
		this.contact = contact;
	}
	
	@Override
	public void run() {
		new ContactDao(MainApplication.appContext).save(contact);
	}
}
