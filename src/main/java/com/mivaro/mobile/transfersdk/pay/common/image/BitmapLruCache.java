/*
 * Adapts a bitmap memory cache bounded by byte size to Volley's image cache interface. Each lookup
 * and store by key goes straight to a SizedLruCache that belongs to this instance.
 */
package com.mivaro.mobile.transfersdk.pay.common.image;

import com.android.volley.toolbox.ImageLoader;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;


public final class BitmapLruCache implements ImageLoader.ImageCache {

	private LruCache<String, Bitmap> cache;

	public BitmapLruCache() {
		this.cache = new SizedLruCache(this);
	}

	@Override
	public final Bitmap getBitmap(String key) {
		return cache.get(key);
	}

	@Override
	public final void putBitmap(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}
}
