/*
 * Copies each successfully loaded bitmap into the shared ImageCache under the URL given at
 * construction, then lets Glide display it normally; failures are left to Glide's default
 * handling.
 */
package com.mivaro.mobile.subook.utils.cache;

import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mivaro.mobile.subook.BaseActivity;

final class CacheSaveListener implements RequestListener<String, Bitmap> {
    final BaseActivity activity;
    final String url;

    CacheSaveListener(BaseActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public final boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
            boolean isFromMemoryCache, boolean isFirstResource) {
        Bitmap bitmap = resource;
        // put ignores null values and keeps any entry already stored under this key, in memory or
        // on disk.
        ImageCache.getInstance(activity).put(url, bitmap);

        return false;
    }
}
