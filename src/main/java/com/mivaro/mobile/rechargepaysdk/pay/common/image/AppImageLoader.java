package com.mivaro.mobile.rechargepaysdk.pay.common.image;

import com.android.volley.toolbox.i;
import com.android.volley.toolbox.o;
import com.android.volley.toolbox.p;
import com.android.volley.toolbox.q;
import com.android.volley.u;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.RequestController;

/**
 * Image loader that shares the payment request queue and a fresh in-memory bitmap cache per
 * instance.
 */
public final class AppImageLoader extends i {
    public AppImageLoader() {
        // Each loader made this way gets its own 10 MB cache, so separate instances do not share
        // cached bitmaps.
        this(RequestController.getInstance().getRequestQueue(), new MemoryImageCache());
    }

    private AppImageLoader(u requestQueue, o imageCache) {
        super(requestQueue, imageCache);
    }

    @Override
    public final p a(String url, q imageListener) {
        return super.a(url, imageListener);
    }

    @Override
    public final p a(String url, q imageListener, int maxWidth, int maxHeight) {
        return super.a(url, imageListener, maxWidth, maxHeight);
    }
}
