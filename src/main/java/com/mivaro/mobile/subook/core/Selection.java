/*
 * A text selection laid over a page layer, with start and end handles drawn at its first and last
 * lines. Dragging a handle keeps the center of the opposite end as an anchor. It passes that
 * anchor, the finger point and this selection to the page's collectVisible.
 */
package com.mivaro.mobile.subook.core;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 选择区域，由多行文本组成，最起和最后部分可移动
 * 
 */
public final class Selection extends TextLayer {

	private SelectionHandles handles;
	private float startX;
	private float startY;
	private float endX;
	private float endY;
	private SelectHandle activeHandle;
	private final TextLayer page;

	public Selection(float density, TextLayer page) {
		super(density);
		handles = new SelectionHandles(density);
		this.page = page;
	}

	public PointF getPopupPosition(int popupWidth, int popupHeight,
			int menuWidth, int menuHeight) {
		return handles.getPopupPosition(popupWidth, popupHeight, menuWidth,
				menuHeight);
	}

	public SelectionHandles getHandles() {
		return handles;
	}

	@Override
	public void drawHighlights(Canvas canvas) {
		super.drawHighlights(canvas);

		// Handle rectangles are recomputed on every draw, and findHandleAt and getPopupPosition
		// use those from the last draw. Before the first draw they are empty and never hit.
		if (items.size() > 0) {
			CharPosition start = items.get(0);
			CharPosition end = items.get(items.size() - 1);
			handles.draw(canvas, start.left - 7 * lineSpacing, start.top - 18
					* lineSpacing, end.right - 7 * lineSpacing, end.bottom - 0
					* lineSpacing);
		}
	}

	@Override
	public boolean hitTest(MotionEvent ev) {

		// Always returns false. A down touch that misses both handles clears the selection.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			activeHandle = handles.findHandleAt(ev.getX(), ev.getY());
			if (activeHandle == null) {
				items.clear();
				break;
			}
			// a handle was hit: keep the opposite end as the anchor, then continue as a move
			if (items.size() > 0) {
				CharPosition first = items.get(0);
				CharPosition last = items.get(items.size() - 1);
				// The start handle anchors on the last line's center and the end handle on the
				// first line's. With no lines, the anchors keep their earlier values.
				startX = (last.left + last.right) / 2;
				startY = (last.top + last.bottom) / 2;
				endX = (first.left + first.right) / 2;
				endY = (first.top + first.bottom) / 2;
			}
		}
		case MotionEvent.ACTION_MOVE: {
			if (activeHandle != null) {
				if (activeHandle.isStart) {
					// The point with the smaller y is passed first; when the y values are equal,
					// the anchor goes first.
					if (startY > ev.getY()) {
						page.collectVisible(this, ev.getX(), ev.getY(), startX,
								startY);

					} else {
						page.collectVisible(this, startX, startY, ev.getX(),
								ev.getY());
					}
				} else {
					if (endY > ev.getY()) {
						page.collectVisible(this, ev.getX(), ev.getY(), endX, endY);
					} else {
						page.collectVisible(this, endX, endY, ev.getX(), ev.getY());
					}
				}

			}
			break;
		}
		}
		return false;
	}
}
