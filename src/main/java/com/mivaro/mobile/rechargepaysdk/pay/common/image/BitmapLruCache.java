package com.mivaro.mobile.rechargepaysdk.pay.common.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Sizes entries by pixel bytes so the 10 MB limit bounds memory, not the entry count.
 */
final class BitmapLruCache extends LruCache {
    final MemoryImageCache owner;

    BitmapLruCache(MemoryImageCache memoryImageCache) {
        // holds at most 10 MB of bitmap data
        super(10485760);
        this.owner = memoryImageCache;
    }

    // an entry counts with the bytes of its pixels
    @Override
    protected final int sizeOf(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;
        // For example, a 100 x 50 bitmap with 400 row bytes counts as 400 * 50 = 20000 bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
