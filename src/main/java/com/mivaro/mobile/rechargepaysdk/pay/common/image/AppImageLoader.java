/*
 * Loads images through Volley's ImageLoader on the SDK's shared request queue, keeping decoded
 * bitmaps in memory. The public constructor takes the queue from the RequestController singleton
 * and makes a new MemoryImageCache, so each instance has its own cache. Both get overloads only
 * delegate to Volley.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.image;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.RequestController;

public final class AppImageLoader extends ImageLoader {
    public AppImageLoader() {
        this(RequestController.getInstance().getRequestQueue(), new MemoryImageCache());
    }

    private AppImageLoader(RequestQueue requestQueue, ImageLoader.ImageCache imageCache) {
        super(requestQueue, imageCache);
    }

    @Override
    public final ImageLoader.ImageContainer get(String url, ImageLoader.ImageListener imageListener) {
        return super.get(url, imageListener);
    }

    @Override
    public final ImageLoader.ImageContainer get(String url, ImageLoader.ImageListener imageListener, int maxWidth, int maxHeight) {
        return super.get(url, imageListener, maxWidth, maxHeight);
    }
}
