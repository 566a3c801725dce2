/*
 * Adapts a BitmapLruCache to Volley's ImageCache so loaders can read and store bitmaps by key,
 * evicting the least recently used entries once their pixel bytes pass the cache limit.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public final class MemoryImageCache implements ImageLoader.ImageCache {
    private LruCache<String, Bitmap> cache = new BitmapLruCache(this);

    @Override
    public final Bitmap getBitmap(String key) {
        return this.cache.get(key);
    }

    @Override
    public final void putBitmap(String key, Bitmap bitmap) {
        this.cache.put(key, bitmap);
    }
}
