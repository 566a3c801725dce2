/*
 * Pairs a touch rectangle with a bitmap for a draggable handle. The constructor loads the bookmark
 * icon and an empty rectangle, and SelectionHandles replaces both with its own.
 */
package com.mivaro.mobile.subook.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;

public class HandleBase {
	public RectF bounds;
	Bitmap bitmap;

	public HandleBase() {
		bitmap = BitmapFactory.decodeResource(SNApplication.getInstance()
				.getResources(), R.drawable.ic_bookmark);
		bounds = new RectF();
	}

}
