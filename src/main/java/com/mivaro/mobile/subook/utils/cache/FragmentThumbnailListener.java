/*
 * Retries a failed Glide bitmap load for a fragment with a smaller image: on failure it rewrites a
 * "_l.jpg" or "_m.jpg" URL to "_s.jpg" and loads that into the same ImageView with the stored
 * placeholder, while successful loads pass through unchanged.
 */
package com.mivaro.mobile.subook.utils.cache;

import android.support.v4.app.Fragment;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class FragmentThumbnailListener implements RequestListener<String, Bitmap> {
    final Fragment fragment;
    final int placeholderResId;
    final ImageView imageView;

    FragmentThumbnailListener(Fragment fragment, int placeholderResId, ImageView imageView) {
        this.fragment = fragment;
        this.placeholderResId = placeholderResId;
        this.imageView = imageView;
    }

    @Override
    public final boolean onException(Exception e, String url, Target<Bitmap> target, boolean isFirstResource) {
        // 如果加载失败，则加载一个小图
        if (url.contains("_l.jpg")) {
            // Example: ".../cover_l.jpg" becomes ".../cover_s.jpg"; a URL with neither suffix is
            // simply loaded again as it is.
            url = url.replace("_l.jpg", "_s.jpg");
        } else if (url.contains("_m.jpg")) {
            url = url.replace("_m.jpg", "_s.jpg");
        }

        Glide.with(fragment).load(url).asBitmap().dontAnimate().placeholder(placeholderResId).into(imageView);

        // true marks the failure as handled, so Glide skips its own error handling for the target.
        return true;
    }

    @Override
    public final boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
            boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }
}
