package com.mivaro.mobile.paysdk.pay.common.image;

import com.android.volley.toolbox.i;
import com.android.volley.toolbox.o;
import com.android.volley.toolbox.p;
import com.android.volley.toolbox.q;
import com.android.volley.u;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;

/**
 * 图片加载服务。
 */
public final class PayImageLoader extends i {

    public PayImageLoader() {
        // All loaders share the singleton request queue, but each loader gets its own memory
        // cache, so cached images are not shared between instances.
        this(RequestManager.getInstance().getRequestQueue(), new VolleyImageCache());
    }

    private PayImageLoader(u queue, o imageCache) {
        super(queue, imageCache);
    }

    @Override
    public final p a(String requestUrl, q listener) {
        return super.a(requestUrl, listener);
    }

    @Override
    public final p a(String requestUrl, q listener, int maxWidth, int maxHeight) {
        return super.a(requestUrl, listener, maxWidth, maxHeight);
    }

}
