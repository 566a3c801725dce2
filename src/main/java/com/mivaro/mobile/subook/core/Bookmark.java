/*
 * Draws the bookmark icon in the top-right corner of the reading page and turns taps in that
 * corner into a listener callback. setBookmarked picks the day icon, the night icon or none, and
 * draw paints only when a bitmap is loaded and not recycled.
 */
package com.mivaro.mobile.subook.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.DeviceUtils;

public final class Bookmark {

	private float density;
	private Bitmap bookmarkBitmap;
	public RectF bounds = new RectF();
	private BookmarkListener listener;

	/**
	 * The tap area is a 60dp square flush with the top-right corner, fixed from the screen width
	 * read here; it exists whether or not a bitmap is shown.
	 */
	public Bookmark() {

		int width = DeviceUtils.getScreenWidth();
		density = DeviceUtils.getScreenDensity();
		bounds.left = width - 60 * density;
		bounds.top = 0;
		bounds.right = width;
		bounds.bottom = 60 * density;

	}

	public void draw(Canvas canvas) {

		if (bookmarkBitmap != null && !bookmarkBitmap.isRecycled()) {
			int width = DeviceUtils.getScreenWidth();
			canvas.drawBitmap(bookmarkBitmap, width - bookmarkBitmap.getWidth(),
					0, null);
		}

	}

	public void setListener(BookmarkListener listener) {
		this.listener = listener;
	}

	public void setBookmarked(boolean bookmarked) {
		if (bookmarked) {
			// Night mode 0 selects the day icon; any other value selects the night icon.
			if (SNApplication.getPreferences().getNightMode() == 0) {
				bookmarkBitmap = BitmapFactory.decodeResource(SNApplication
						.getInstance().getResources(), R.drawable.ic_bookmark);
			} else {
				bookmarkBitmap = BitmapFactory.decodeResource(SNApplication
						.getInstance().getResources(),
						R.drawable.ic_bookmark_night);
			}
		} else {
			bookmarkBitmap = null;
		}
	}

	/**
	 * The listener must be set before a touch lands in the area.
	 */
	public boolean onTouch(MotionEvent ev) {
		if (bounds.contains(ev.getX(), ev.getY())) {
			listener.onBookmarkClick();
			return true;
		} else {
			return false;
		}
	}
}
