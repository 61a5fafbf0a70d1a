package com.torleria.crm.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/** 按图片字节数计算大小的 LRU 缓存。 */
class BitmapLruCache extends LruCache<String, Bitmap> {
    BitmapLruCache(BitmapCache owner, int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Size is in bytes, so maxSize must be in bytes too; for example 400 row bytes × 50 rows =
        // 20000.
        return value.getRowBytes() * value.getHeight();
    }
}
