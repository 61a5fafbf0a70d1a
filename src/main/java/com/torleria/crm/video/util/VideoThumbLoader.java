package com.torleria.crm.video.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads video thumbnails off the UI thread into an LRU memory cache; loading can be paused while the grid flings. */
public class VideoThumbLoader {
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private final Object pauseLock = new Object();
	private boolean paused;
	private int imageSize;

	public VideoThumbLoader(int imageSize) {
		this.imageSize = imageSize;
	}

	public void setImageSize(int size) {
		imageSize = size;
	}

	public void setPauseWork(boolean pause) {
		synchronized (pauseLock) {
			paused = pause;
			if (!pause) pauseLock.notifyAll();
		}
	}

	public void loadImage(final String path, final ImageView view) {
		view.setTag(path);
		Bitmap cached = cache.get(path);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (pauseLock) {
					while (paused) {
						try {
							pauseLock.wait();
						} catch (InterruptedException e) {
							return;
						}
					}
				}
				Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
				if (thumb == null) return;
				final Bitmap bitmap = ThumbnailUtils.extractThumbnail(thumb, imageSize, imageSize);
				cache.put(path, bitmap);
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(view.getTag())) view.setImageBitmap(bitmap);
					}
				});
			}
		});
	}
}
