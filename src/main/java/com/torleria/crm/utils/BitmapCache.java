/*
 * Keeps bitmaps in memory under string keys. One shared instance is created lazily, and get and
 * put pass straight to its LRU cache.
 */
package com.torleria.crm.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapCache {

	private static BitmapCache instance = null;
	
	private LruCache<String, Bitmap> cache = null;
	
	private BitmapCache(){
		// 使用最大可用内存的1/8作为缓存大小
		cache = new BitmapLruCache(this, (int)(Runtime.getRuntime().maxMemory()/8));
	} 
	
	/**
	 * Synchronized so that two threads calling this for the first time cannot create two caches.
	 */
	public synchronized static BitmapCache getInstance() {
		if(instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}
	
	public Bitmap get(String url) {
		return cache.get(url);
	}
	
	public Bitmap put(String key, Bitmap value) {
		return cache.put(key, value);
	}
}
