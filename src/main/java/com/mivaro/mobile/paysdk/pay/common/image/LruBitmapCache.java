/*
 * Memory cache of bitmaps keyed by string, bounded by the total pixel bytes held rather than by
 * entry count.
 */
package com.mivaro.mobile.paysdk.pay.common.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class LruBitmapCache extends LruCache<String, Bitmap> {

    private final VolleyImageCache owner;

    LruBitmapCache(final VolleyImageCache owner) {
        // The limit is 10 × 1024 × 1024 = 10,485,760 bytes, counted in the units sizeOf returns.
        super(10 * 1024 * 1024);
        this.owner = owner;
    }

    @Override
    protected final int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

}
