package com.torleria.crm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that lets go of its picture when it leaves the window, so grid bitmaps can be freed. */
public class RecyclingImageView extends ImageView {
	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		// A reattached view shows nothing until its image is set again.
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}
}
