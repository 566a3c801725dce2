/*
 * Glide module that sets app-wide options: bitmaps decode preferring ARGB_8888, and the disk cache
 * comes from ImageDiskCacheFactory; no extra components are registered.
 */
package com.mivaro.mobile.subook.utils.cache;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder glideBuilder) {
        // ARGB_8888 keeps four bytes per pixel with alpha.
        glideBuilder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        glideBuilder
                .setDiskCache(new ImageDiskCacheFactory(this, context));
    }

    @Override
    public final void registerComponents(Context context, Glide glide) {
    }
}
