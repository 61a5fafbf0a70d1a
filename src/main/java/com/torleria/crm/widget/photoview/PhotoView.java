package com.torleria.crm.widget.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

// 显示大图的 ImageView：单击图片调用 OnPhotoTapListener，单击图片外调用 OnPhotoViewTapListener
public class PhotoView extends ImageView {
	private OnPhotoTapListener photoTapListener;
	private OnPhotoViewTapListener viewTapListener;
	private final GestureDetector detector;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new PhotoTapGestureListener(this));
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	public void setOnViewTapListener(OnPhotoViewTapListener listener) {
		viewTapListener = listener;
	}

	void onSingleTap(float x, float y) {
		RectF rect = null;
		if (getDrawable() != null) {
			// Intrinsic size mapped through the image matrix gives the drawn bounds; padding moves
			// them into view coordinates.
			rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
			getImageMatrix().mapRect(rect);
			rect.offset(getPaddingLeft(), getPaddingTop());
		}
		// Zero-size checks keep the division below finite. Example: left 100, width 200, tap x 150
		// gives 0.25.
		if (photoTapListener != null && rect != null && rect.width() > 0 && rect.height() > 0 && rect.contains(x, y)) {
			photoTapListener.onPhotoTap(this, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
		} else if (viewTapListener != null) {
			viewTapListener.onViewTap(this, x, y);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// Every event is consumed so the detector sees whole gestures.
		return true;
	}
}
