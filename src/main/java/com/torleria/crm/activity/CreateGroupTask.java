package com.torleria.crm.activity;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

// 在后台线程创建公开群，结果交给界面线程
class CreateGroupTask implements Runnable {
	final NewGroupActivity activity;
	private final String name, desc;
	private final boolean membersOnly;

	CreateGroupTask(NewGroupActivity activity, String name, String desc, boolean membersOnly) {
		this.activity = activity;
		this.name = name;
		this.desc = desc;
		this.membersOnly = membersOnly;
	}

	@Override
	public void run() {
		String error = null;
		try {
			// The group starts with no invited members.
			EMGroupManager.getInstance().createPublicGroup(name, desc, new String[0], membersOnly, 200);
		} catch (EaseMobException e) {
			e.printStackTrace();
			error = e.getMessage();
		}
		// A null error means success. The result always goes through the UI thread because it
		// touches the dialog and the activity.
		activity.runOnUiThread(new CreateGroupResultTask(activity, error));
	}
}
