/*
 * Retries a failed Glide bitmap load with a smaller image using a plain Context: on failure it
 * rewrites a "_l.jpg" or "_m.jpg" URL to "_s.jpg" and loads that into the same ImageView, while
 * successful loads pass through unchanged.
 */
package com.mivaro.mobile.subook.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mivaro.mobile.subook.R;

final class ThumbnailRequestListener implements RequestListener<String, Bitmap> {
    final Context context;
    /**
     * Fixed placeholder, unlike the activity and fragment listeners, which take one from the
     * caller.
     */
    final int placeholderResId = R.drawable.loading_image;
    final ImageView imageView;

    ThumbnailRequestListener(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    @Override
    public final boolean onException(Exception e, String url, Target<Bitmap> target, boolean isFirstResource) {
        // 如果加载失败，则加载一个小图
        if (url.contains("_l.jpg")) {
            // Example: ".../cover_m.jpg" becomes ".../cover_s.jpg"; other URLs are loaded again
            // unchanged.
            url = url.replace("_l.jpg", "_s.jpg");
        } else if (url.contains("_m.jpg")) {
            url = url.replace("_m.jpg", "_s.jpg");
        }

        Glide.with(context).load(url).asBitmap().dontAnimate().placeholder(placeholderResId).into(imageView);

        // true marks the failure as handled, so Glide skips its own error handling for the target.
        return true;
    }

    @Override
    public final boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
            boolean isFromMemoryCache, boolean isFirstResource) {
        // false lets Glide set the bitmap as usual.
        return false;
    }
}
