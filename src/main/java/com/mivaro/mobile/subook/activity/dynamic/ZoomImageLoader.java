/*
 * Downloads the image at url for ZoomViewActivity and stores it in the activity's imageCache. It
 * then shows the result of fitToScreen in zoomView, or a load-failure toast if there is no image.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.mivaro.mobile.subook.utils.view.AsyncLoadingTask;

final class ZoomImageLoader extends AsyncLoadingTask {
    ZoomImageLoader(ZoomViewActivity activity, Context context, String url) {
        super(context);
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void doInBackground() {
        bitmap2 = ZoomViewActivity.downloadBitmap(url);
        // A null download skips the cache, so nothing is stored for a URL that returned no image.
        if (bitmap2 != null) {
            // The cache keeps the downloaded bitmap under its url; only the displayed bitmap
            // passes through fitToScreen.
            activity.imageCache.put(url, bitmap2);
        }
    }

    @Override
    public final void onTaskFinished() {
        if (bitmap2 != null) {
            Bitmap bit = activity.fitToScreen(bitmap2);
            activity.zoomView.setImageBitmap(bit);
        } else {
            Toast.makeText(activity, "加载失败", Toast.LENGTH_LONG).show();
        }
    }

    final String url;
    final ZoomViewActivity activity;
    /**
     * bitmap2 carries the download from doInBackground to onTaskFinished; null there means the
     * toast is shown.
     */
    Bitmap bitmap2 = null;
}
