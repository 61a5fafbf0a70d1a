package com.torleria.crm.video.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

// 视图仍显示同一个视频时才放上缩略图（列表项可能已被复用）
class ThumbShowTask implements Runnable {
	private final String path;
	private final ImageView view;
	private final Bitmap bitmap;

	ThumbShowTask(String path, ImageView view, Bitmap bitmap) {
		this.path = path;
		this.view = view;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// path must be non-null; a view whose tag changed or was cleared keeps its image.
		if (path.equals(view.getTag())) view.setImageBitmap(bitmap);
	}
}
