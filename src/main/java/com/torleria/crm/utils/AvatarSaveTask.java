package com.torleria.crm.utils;

import com.torleria.crm.MainApplication;
import com.torleria.crm.db.ContactDao;
import com.torleria.crm.model.UserInfo;

class AvatarSaveTask implements Runnable {
	private final UserInfo contact;
	
	AvatarSaveTask(UserInfo contact) {
		this.contact = contact;
	}
	
	@Override
	public void run() {
		// Writes the captured contact through a new ContactDao using the application context.
		new ContactDao(MainApplication.appContext).save(contact);
	}
}
