package com.torleria.crm.video.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.torleria.crm.utils.BitmapCache;

class ThumbLoadRunnable implements Runnable {
	final VideoThumbLoader loader;
	private final String path;
	private final ImageView view;

	ThumbLoadRunnable(VideoThumbLoader loader, String path, ImageView view) {
		this.loader = loader;
		this.path = path;
		this.view = view;
	}

	@Override
	public void run() {
		// Paused tasks wait here; an interrupt drops the task without loading.
		synchronized (loader.pauseLock) {
			while (loader.paused) {
				try {
					loader.pauseLock.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
		Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
		// No thumbnail: nothing is cached and the view keeps its current image.
		if (thumb == null) return;
		// Square crop at the size current when the task runs.
		Bitmap bitmap = ThumbnailUtils.extractThumbnail(thumb, loader.imageSize, loader.imageSize);
		// Cached even if the view was reused, so a later request for this path hits the cache.
		BitmapCache.getInstance().put(path, bitmap);
		loader.uiHandler.post(new ThumbShowTask(path, view, bitmap));
	}
}
