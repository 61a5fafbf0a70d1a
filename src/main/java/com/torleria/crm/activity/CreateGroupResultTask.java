package com.torleria.crm.activity;

import android.app.Activity;
import android.widget.Toast;

// 关闭对话框；成功时返回群列表，失败时提示原因
class CreateGroupResultTask implements Runnable {
	final NewGroupActivity activity;
	private final String error;

	CreateGroupResultTask(NewGroupActivity activity, String error) {
		this.activity = activity;
		this.error = error;
	}

	/**
	 * Runs on the UI thread. The dialog closes on both paths; on failure the screen stays open so
	 * the user can try again.
	 */
	@Override
	public void run() {
		activity.progressDialog.dismiss();
		if (error == null) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			Toast.makeText(activity, "创建群聊失败: " + error, Toast.LENGTH_LONG).show();
		}
	}
}
