/*
 * Places a note icon at a point on the page, keeps its text and time, and tests touches against a
 * padded box around the icon. One icon bitmap is shared by every marker through a static field.
 * setMarker and draw decode it when it is null, and recycleIcon frees it for all markers at once.
 */
package com.mivaro.mobile.subook.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;

import java.util.Vector;

/**
 * 页边批注
 * 
 */
public final class CommentMarker {

	private RectF bounds = new RectF();
	private String text;
	private float density;
	private MarkerListener listener;
	private static Bitmap icon;
	private float iconX;
	private float iconY;
	private long timestamp;

	public CommentMarker(float density) {
		this.density = density;
	}

	public static void recycleIcon() {
		if (icon != null && !icon.isRecycled()) {
			icon.recycle();
			icon = null;
		}

	}

	/**
	 * Values are truncated to int and come in the order top, bottom, horizontal center.
	 */
	public Vector<Integer> getVerticalAnchors() {
		Vector<Integer> anchors = new Vector<Integer>();

		anchors.add((int) bounds.top);
		anchors.add((int) bounds.bottom);
		anchors.add((int) ((bounds.left + bounds.right) / 2));

		return anchors;
	}

	public void draw(Canvas canvas) {

		// Only a marker that has text is drawn, so draw before setMarker does nothing; the icon
		// is loaded again here if it was recycled after setMarker.
		if (!TextUtils.isEmpty(text)) {
			if (icon == null) {
				icon = BitmapFactory.decodeResource(SNApplication.getInstance()
						.getResources(), R.drawable.ic_comment);
			}
			canvas.drawBitmap(icon, iconX, iconY, new Paint());
		}

	}

	public void setListener(MarkerListener listener) {
		this.listener = listener;
	}

	public void setMarker(String text, long timeInMills, float x, float y) {
		this.text = text;
		this.timestamp = timeInMills;

		if (icon == null) {
			icon = BitmapFactory.decodeResource(SNApplication.getInstance()
					.getResources(), R.drawable.ic_comment);
		}

		this.iconX = x;
		this.iconY = y;

		// The hit box extends the icon by 10dp on each side. With density 2, a 32-pixel icon at
		// (100, 200) gives x from 80 to 152 and y from 180 to 252.
		bounds.left = x - (10 * density);
		bounds.right = x + icon.getWidth() + (10 * density);
		bounds.top = y - (10 * density);
		bounds.bottom = y + icon.getHeight() + (10 * density);

	}

	/**
	 * Unlike hitTest, a hit here notifies the listener, which must already be set. Before
	 * setMarker the box is empty, so it never hits.
	 */
	public boolean handleTap(MotionEvent ev) {
		if (bounds.contains(ev.getX(), ev.getY())) {
			listener.onMarkerClick(this);
			return true;
		} else {
			return false;
		}
	}

	public String getText() {
		return text;
	}

	public boolean hitTest(MotionEvent ev) {
		return bounds.contains(ev.getX(), ev.getY());
	}

	public long getTimestamp() {
		return timestamp;
	}

}
