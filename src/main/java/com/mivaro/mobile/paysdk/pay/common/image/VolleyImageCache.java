package com.mivaro.mobile.paysdk.pay.common.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.o;

/**
 * 图片内存缓存服务，基于LruCache实现。
 */
public final class VolleyImageCache implements o {
    /**
     * The LRU cache is capped by bitmap bytes (see LruBitmapCache), so least recently used images
     * are evicted once the total passes the limit.
     */
    private LruCache<String, Bitmap> cache = new LruBitmapCache(this);

    @Override
    public final Bitmap a(String url) {
        return cache.get(url);
    }

    @Override
    public final void a(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }

}
