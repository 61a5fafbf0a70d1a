/*
 * Works through the activity of ServerRequestTask. INVISIBLE hides loadingView but keeps its space
 * in the layout, and the toast shows the prefix followed directly by the exception message for a
 * long duration.
 */
package com.torleria.crm.activity;

import android.view.View;
import android.widget.Toast;

import com.easemob.exceptions.EaseMobException;

// 在界面线程上隐藏加载视图并提示错误信息
class ShowErrorToastTask implements Runnable{
	final ServerRequestTask parent;
	
	private final EaseMobException exception;
	private final String errorMsgPrefix;
	
	ShowErrorToastTask(ServerRequestTask task, String errorMsgPrefix, EaseMobException exception) {
		this.parent = task;
		this.errorMsgPrefix = errorMsgPrefix;
		this.exception = exception;
	}

	@Override
	public void run() {
		parent.activity.loadingView.setVisibility(View.INVISIBLE);
		Toast.makeText(parent.activity, errorMsgPrefix + exception.getMessage(), Toast.LENGTH_LONG).show();
	}
}
