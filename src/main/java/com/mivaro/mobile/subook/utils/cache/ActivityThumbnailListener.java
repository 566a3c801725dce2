package com.mivaro.mobile.subook.utils.cache;

import android.widget.ImageView;

import com.bumptech.glide.h_2;
import com.mivaro.mobile.subook.BaseActivity;

final class ActivityThumbnailListener implements com.bumptech.glide.f.e {
    final BaseActivity activity;
    final int placeholderResId;
    final ImageView imageView;

    ActivityThumbnailListener(BaseActivity activity, int placeholderResId, ImageView imageView) {
        this.activity = activity;
        this.placeholderResId = placeholderResId;
        this.imageView = imageView;
    }

    @Override
    public final boolean a(Object e) {
        String url = (String) e;
        // 如果加载失败，则加载一个小图
        if (url.contains("_l.jpg")) {
            url = url.replace("_l.jpg", "_s.jpg");
        } else if (url.contains("_m.jpg")) {
            url = url.replace("_m.jpg", "_s.jpg");
        }

        h_2
                .a(activity)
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
