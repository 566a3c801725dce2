package com.mivaro.mobile.subook.utils.cache;

import android.content.Context;

import java.io.File;

final class ImageDiskCacheFactory implements com.bumptech.glide.load.b.b.b {
    final GlideConfiguration configuration;
    final Context context;

    ImageDiskCacheFactory(GlideConfiguration bookCacheConfiguration, Context context) {
        configuration = bookCacheConfiguration;
        this.context = context;
    }

    @Override
    public final com.bumptech.glide.load.b.b.a_2 a() {
        File cache_dir = CacheUtils.getCacheDirectory(context, "cache/images");
        cache_dir.mkdirs();

        return com.bumptech.glide.load.b.b.j.a(cache_dir, 50 * 1024 * 1024);
    }
}
