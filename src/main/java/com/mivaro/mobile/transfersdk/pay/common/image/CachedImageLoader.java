package com.mivaro.mobile.transfersdk.pay.common.image;

import com.android.volley.toolbox.i;
import com.android.volley.toolbox.o;
import com.android.volley.toolbox.p;
import com.android.volley.toolbox.q;
import com.android.volley.u;
import com.mivaro.mobile.transfersdk.pay.common.net.RequestManager;

/**
 * The public constructor always uses the shared RequestManager queue and a fresh BitmapLruCache.
 */
public final class CachedImageLoader extends i {

	/**
	 * Builds the request queue on first use if RequestManager has none yet.
	 */
	public CachedImageLoader() {
		this(RequestManager.getInstance().getRequestQueue(),
				new BitmapLruCache());
	}

	private CachedImageLoader(u queue, o imageCache) {
		super(queue, imageCache);
	}

	@Override
	public final p a(String requestUrl, q imageListener,
			int maxWidth, int maxHeight) {
		return super.a(requestUrl, imageListener, maxWidth, maxHeight);
	}

	@Override
	public final p a(String requestUrl,
			q imageListener) {
		return super.a(requestUrl, imageListener);
	}
}
