/*
 * Limits cached bitmaps by their total byte size rather than by entry count, within a budget of 10
 * MiB.
 */
package com.mivaro.mobile.transfersdk.pay.common.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class SizedLruCache extends LruCache<String, Bitmap> {
    final BitmapLruCache owner;
    
    SizedLruCache(BitmapLruCache owner) {
        super(10 * 1024 * 1024);
        this.owner = owner;
    }

    @Override
    protected final int sizeOf(String key, Bitmap value) {
        // A 100x100 ARGB_8888 bitmap has 400 row bytes, so it counts as 40,000 bytes against the
        // budget.
        return value.getRowBytes() * value.getHeight();
    }
}
