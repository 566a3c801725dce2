/*
 * Drawable.Callback that sends invalidate and schedule requests on to the owning ProgressDrawable,
 * so they go through its own callback; the Drawable argument is ignored.
 */
package com.mivaro.mobile.paysdk.pay.common.view.CircleProgressView;

import android.graphics.drawable.Drawable;

final class DrawableCallbackProxy implements Drawable.Callback {

	final ProgressDrawable drawable;

	DrawableCallbackProxy(ProgressDrawable drawable) {
		this.drawable = drawable;
	}

	@Override
	public void invalidateDrawable(final Drawable d) {
		drawable.invalidateSelf();
	}

	@Override
	public void scheduleDrawable(final Drawable d, final Runnable what, final long when) {
		drawable.scheduleSelf(what, when);
	}

	@Override
	public void unscheduleDrawable(final Drawable d, final Runnable what) {
		drawable.unscheduleSelf(what);
	}
}
