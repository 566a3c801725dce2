/*
 * Builds Glide's disk cache as a 50 MB DiskLruCacheWrapper in the "cache/images" directory
 * resolved by CacheUtils, the same directory name ImageCache uses by default.
 */
package com.mivaro.mobile.subook.utils.cache;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.File;

final class ImageDiskCacheFactory implements DiskCache.Factory {
    final GlideConfiguration configuration;
    final Context context;

    ImageDiskCacheFactory(GlideConfiguration bookCacheConfiguration, Context context) {
        configuration = bookCacheConfiguration;
        this.context = context;
    }

    @Override
    public final DiskCache build() {
        File cache_dir = CacheUtils.getCacheDirectory(context, "cache/images");
        cache_dir.mkdirs();

        // 50 * 1024 * 1024 = 52,428,800 bytes.
        return DiskLruCacheWrapper.get(cache_dir, 50 * 1024 * 1024);
    }
}
