/*
 * Floating, translucent bitmap shown through WindowManager during a drag. moveTo keeps the grab
 * point under the finger, setScaled shrinks or regrows it over the delete zone, and remove
 * detaches it from the window, which recycles the bitmap in onDetachedFromWindow.
 */
package com.mivaro.mobile.subook.utils.bookshelfdrag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.WindowManager;

public final class DragListener extends View {

	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private Bitmap originalBitmap;
	private Bitmap bitmap;
	/**
	 * Grab point within the bitmap; it is subtracted so the touched spot keeps its place in the
	 * image.
	 */
	private int offsetX;
	private int offsetY;
	private float scale;

	public DragListener(Context context) {
		super(context);
	}

	public final void remove() {
		windowManager.removeView(this);
	}
	
	public final void moveTo(int x, int y) {
		WindowManager.LayoutParams params = layoutParams;
		// A finger at (500, 800) with offset (40, 60) puts the window at (460, 740).
		params.x = x - offsetX;
		params.y = y - offsetY;
		windowManager.updateViewLayout(this, params);
	}
	
	/**
	 * 0.75 and 4/3 multiply to 1, so an enter and then an exit return to about the starting size;
	 * each new bitmap is scaled from originalBitmap.
	 */
	public final void setScaled(boolean isScale) {
		if (isScale) {
			scale = 0.75f;
			bitmap = Bitmap.createScaledBitmap(originalBitmap,
					(int) (bitmap.getWidth() * scale),
					(int) (bitmap.getHeight() * scale),
					false);
			windowManager.updateViewLayout(this, getLayoutParams());
		} else {
			scale = 4f / 3f;
			bitmap = Bitmap.createScaledBitmap(originalBitmap,
					(int) (bitmap.getWidth() * scale),
					(int) (bitmap.getHeight() * scale),
					false);
			windowManager.updateViewLayout(this, getLayoutParams());
		}
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		bitmap.recycle();
	}

	@Override
	public final void onDraw(Canvas canvas) {
		// 半透明绘制
		Paint paint = new Paint();
		// Alpha 100 of 255 draws the shadow at about 39% opacity.
		paint.setAlpha(100);
		canvas.drawBitmap(bitmap, 0f, 0f, paint);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sized to the current bitmap, so a rescaled bitmap changes the measured size at the next
		// layout.
		setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
	}

}
