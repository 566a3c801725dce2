package com.mivaro.mobile.subook.utils.cache;

import android.content.Context;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
    @Override
    public final void a(Context context, com.bumptech.glide.i glideBuilder) {
        glideBuilder.a(com.bumptech.glide.load.a_2.PREFER_ARGB_8888);
        glideBuilder
                .a(new ImageDiskCacheFactory(this, context));
    }
}
