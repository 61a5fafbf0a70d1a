package com.torleria.crm.widget.photoview;

import android.view.View;

// 点击图片本身：x、y 为点击处在图片中的相对位置(0~1)
public interface OnPhotoTapListener {
	/**
	 * Called only when the tap falls inside the drawn image.
	 */
	void onPhotoTap(View view, float x, float y);
}
