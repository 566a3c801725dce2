package com.mivaro.mobile.transfersdk.pay.common.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.o;

/**
 * Each instance owns its own 10 MB cache, so two loaders built separately never share bitmaps.
 */
public final class BitmapLruCache implements o {

	private LruCache<String, Bitmap> cache;

	public BitmapLruCache() {
		this.cache = new SizedLruCache(this);
	}

	@Override
	public final Bitmap a(String key) {
		return cache.get(key);
	}

	@Override
	public final void a(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}
}
