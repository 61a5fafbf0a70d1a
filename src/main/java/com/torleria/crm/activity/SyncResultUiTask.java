/*
 * Handles a group sync result on the UI thread, and the swipe spinner is stopped in every case. On
 * success, DelayedGroupsShowTask runs one second later to refresh the list and hide the progress
 * bar. On failure a toast is shown and the progress bar is hidden at once.
 */
package com.torleria.crm.activity;

import android.view.View;
import android.widget.Toast;

import com.torleria.crm.R;

class SyncResultUiTask implements Runnable{
	final GroupsSyncListener parent;
	private final boolean success;
	
	SyncResultUiTask(GroupsSyncListener groupsSyncListener, boolean success) {
		parent = groupsSyncListener;
		this.success = success;
	}

	@Override
	public void run() {
		parent.activity.swipeRefreshLayout.setRefreshing(false);
		if (success) {
			parent.activity.handler.postDelayed(new DelayedGroupsShowTask(this), 1000);
		} else {
			// When the activity is finishing, no toast is shown and the progress bar is left as it
			// is.
			if (!parent.activity.isFinishing()) {
				String failedText = parent.activity.getResources().getString(R.string.Failed_to_get_group_chat_information);
				Toast.makeText(parent.activity, failedText, Toast.LENGTH_LONG).show();
				parent.activity.progressBar.setVisibility(View.GONE);
			}
		}
	}
}
