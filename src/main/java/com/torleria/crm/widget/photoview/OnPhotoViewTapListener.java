package com.torleria.crm.widget.photoview;

import android.view.View;

// 点击图片以外的空白处：x、y 为视图中的坐标
public interface OnPhotoViewTapListener {
	/**
	 * Also called when there is no drawable or no photo-tap listener.
	 */
	void onViewTap(View view, float x, float y);
}
