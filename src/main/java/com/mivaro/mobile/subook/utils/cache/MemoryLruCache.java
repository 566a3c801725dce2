package com.mivaro.mobile.subook.utils.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 内存缓存: bitmaps counted by their byte size.
 */
final class MemoryLruCache extends LruCache<String, Bitmap> {

    final ImageCache owner;

    MemoryLruCache(ImageCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected final int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
