/*
 * Volley image loader built on the shared request queue from RequestManager and an in-memory
 * bitmap cache, so image fetches go through that queue and decoded bitmaps are kept in the cache.
 */
package com.mivaro.mobile.paysdk.pay.common.image;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;

/**
 * 图片加载服务。
 */
public final class PayImageLoader extends ImageLoader {

    public PayImageLoader() {
        // Each loader gets its own new VolleyImageCache, so loaders share the queue but not their
        // cached bitmaps.
        this(RequestManager.getInstance().getRequestQueue(), new VolleyImageCache());
    }

    private PayImageLoader(RequestQueue queue, ImageLoader.ImageCache imageCache) {
        super(queue, imageCache);
    }

    @Override
    public final ImageLoader.ImageContainer get(String requestUrl, ImageLoader.ImageListener listener) {
        return super.get(requestUrl, listener);
    }

    @Override
    public final ImageLoader.ImageContainer get(String requestUrl, ImageLoader.ImageListener listener, int maxWidth, int maxHeight) {
        return super.get(requestUrl, listener, maxWidth, maxHeight);
    }

}
