/*
 * Posted one second after a successful group sync. It refreshes the groups screen and hides its
 * progress bar, so it must run on the UI thread.
 */
package com.torleria.crm.activity;

import android.view.View;

class DelayedGroupsShowTask implements Runnable{
	final SyncResultUiTask parent;
	
	DelayedGroupsShowTask(SyncResultUiTask syncResultUiTask) {
		parent = syncResultUiTask;
	}

	@Override
	public void run() {
		parent.parent.activity.refresh();
		parent.parent.activity.progressBar.setVisibility(View.GONE);
	}
}
