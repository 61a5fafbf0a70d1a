package com.torleria.crm.video.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.torleria.crm.utils.BitmapCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads video thumbnails off the UI thread into the bitmap cache; loading can be paused while the grid flings. */
public class VideoThumbLoader {
	/**
	 * One worker, so thumbnails load in request order, and a pause holds up the whole queue.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	final Handler uiHandler = new Handler(Looper.getMainLooper());
	final Object pauseLock = new Object();
	boolean paused;
	int imageSize;

	public VideoThumbLoader(int imageSize) {
		this.imageSize = imageSize;
	}

	public void setImageSize(int size) {
		imageSize = size;
	}

	public void setPauseWork(boolean pause) {
		synchronized (pauseLock) {
			paused = pause;
			// Waiting tasks are woken only when loading resumes.
			if (!pause) pauseLock.notifyAll();
		}
	}

	public void loadImage(String path, ImageView view) {
		// The tag is set first so an older pending task for this view does not overwrite it.
		view.setTag(path);
		Bitmap cached = BitmapCache.getInstance().get(path);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		// No de-duplication: the same path requested twice is decoded twice.
		executor.execute(new ThumbLoadRunnable(this, path, view));
	}
}
