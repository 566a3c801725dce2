package com.mivaro.mobile.subook.utils.cache;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.h_2;

final class FragmentThumbnailListener implements com.bumptech.glide.f.e {
    final Fragment fragment;
    final int placeholderResId;
    final ImageView imageView;

    FragmentThumbnailListener(Fragment fragment, int placeholderResId, ImageView imageView) {
        this.fragment = fragment;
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
                .a(fragment)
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
