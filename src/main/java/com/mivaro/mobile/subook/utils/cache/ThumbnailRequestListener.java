package com.mivaro.mobile.subook.utils.cache;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.h_2;
import com.mivaro.mobile.subook.R;

final class ThumbnailRequestListener implements com.bumptech.glide.f.e {
    final Context context;
    final int placeholderResId = R.drawable.loading_image;
    final ImageView imageView;

    ThumbnailRequestListener(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    @Override
    public final boolean a(Object glideAnimation) {
        String url = (String) glideAnimation;
        // 如果加载失败，则加载一个小图
        if (url.contains("_l.jpg")) {
            url = url.replace("_l.jpg", "_s.jpg");
        } else if (url.contains("_m.jpg")) {
            url = url.replace("_m.jpg", "_s.jpg");
        }

        h_2
                .b(context)
                .a(url)
                .f().a()
                .a(placeholderResId).a(imageView);

        return true;
    }

    @Override
    public final boolean b(Object resource) {
        return false;
    }
}
