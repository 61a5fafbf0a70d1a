/*
 * Touch listener that hides the soft keyboard when the groups screen is touched.
 */
package com.torleria.crm.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class GroupsTouchListener implements View.OnTouchListener{
	final GroupsActivity activity;
	
	GroupsTouchListener(GroupsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 隐藏软键盘
		if(activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			// With no focused view there is no window token to pass, so the keyboard is left as it
			// is.
			if(activity.getCurrentFocus() != null)
				activity.inputMethodManager.hideSoftInputFromWindow( activity.getCurrentFocus().getWindowToken(),  InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Returning false leaves the touch unconsumed, so the view still scrolls and handles
		// clicks.
		return false;
	}
}
