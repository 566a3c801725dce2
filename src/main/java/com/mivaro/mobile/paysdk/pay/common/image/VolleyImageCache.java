/*
 * Adapts the byte-bounded LruBitmapCache to Volley's ImageCache, so image loads look up and store
 * bitmaps under their request key.
 */
package com.mivaro.mobile.paysdk.pay.common.image;

import com.android.volley.toolbox.ImageLoader;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;


/**
 * 图片内存缓存服务，基于LruCache实现。
 */
public final class VolleyImageCache implements ImageLoader.ImageCache {
    private LruCache<String, Bitmap> cache = new LruBitmapCache(this);

    @Override
    public final Bitmap getBitmap(String url) {
        // A miss returns null, which makes Volley's loader fetch the image over the network.
        return cache.get(url);
    }

    @Override
    public final void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }

}
