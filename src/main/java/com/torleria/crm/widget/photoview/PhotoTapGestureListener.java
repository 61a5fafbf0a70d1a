package com.torleria.crm.widget.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PhotoTapGestureListener extends GestureDetector.SimpleOnGestureListener {
	final PhotoView view;

	PhotoTapGestureListener(PhotoView view) {
		this.view = view;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		view.onSingleTap(e.getX(), e.getY());
		// Uses tap-up, so the first tap of a double tap also counts.
		return true;
	}
}
