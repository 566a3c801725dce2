/*
 * Volley image loader wired to the SDK's shared request queue and an in-memory bitmap cache. Both
 * get overloads pass their arguments unchanged to Volley's ImageLoader.
 */
package com.mivaro.mobile.transfersdk.pay.common.image;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.mivaro.mobile.transfersdk.pay.common.net.RequestManager;

public final class CachedImageLoader extends ImageLoader {

	/**
	 * Each loader built here gets its own new BitmapLruCache, so separate instances don't share
	 * cached bitmaps.
	 */
	public CachedImageLoader() {
		this(RequestManager.getInstance().getRequestQueue(),
				new BitmapLruCache());
	}

	private CachedImageLoader(RequestQueue queue, ImageLoader.ImageCache imageCache) {
		super(queue, imageCache);
	}

	@Override
	public final ImageLoader.ImageContainer get(String requestUrl, ImageLoader.ImageListener imageListener,
			int maxWidth, int maxHeight) {
		return super.get(requestUrl, imageListener, maxWidth, maxHeight);
	}

	@Override
	public final ImageLoader.ImageContainer get(String requestUrl,
			ImageLoader.ImageListener imageListener) {
		return super.get(requestUrl, imageListener);
	}
}
