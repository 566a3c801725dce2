package com.mivaro.mobile.subook.utils.cache;

import android.graphics.Bitmap;

import com.mivaro.mobile.subook.BaseActivity;

final class CacheSaveListener implements com.bumptech.glide.f.e {
    final BaseActivity activity;
    final String url;

    CacheSaveListener(BaseActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final boolean a(Object glideAnimation) {
        return false;
    }

    @Override
    public final boolean b(Object resource) {
        Bitmap bitmap = (Bitmap) resource;
        ImageCache.getInstance(activity).put(url, bitmap);

        return false;
    }
}
