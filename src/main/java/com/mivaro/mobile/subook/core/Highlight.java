/*
 * Holds the lines of a highlight, drawn as underlines, and a comment marker placed near the end of
 * the last line. attachComment copies the current timestamp into the marker, so setTimestamp must
 * come first for the marker to carry it.
 */
package com.mivaro.mobile.subook.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;

/**
 * 高亮，由多行组成，最后一行可带批注
 * 
 */
public final class Highlight extends TextLayer {

	private CommentMarker comment;
	private long timestamp;

	public Highlight(float density) {
		super(density);
		comment = new CommentMarker(density);
	}

	/**
	 * Needs at least one line. With lineSpacing 2, a first-line top of 50 and a popup height of
	 * 120, 50 - 120 - 20 is negative, so it tries below. A last-line bottom of 400 gives 540,
	 * which fits a menu height of 800, so y becomes 400 + 20 = 420.
	 */
	public PointF getPopupPosition(int popupWidth, int popupHeight,
			int menuWidth, int menuHeight) {

		// fall back to a default popup height
		if (popupHeight == 0) {
			popupHeight = (int) (60 * lineSpacing);
		}

		PointF location = new PointF();
		location.x = (menuWidth - popupWidth) / 2f;
		location.y = items.get(0).top - popupHeight - 10 * lineSpacing;
		if (location.y < 0) {
			location.y = items.get(items.size() - 1).bottom + popupHeight + 10
					* lineSpacing;
			if (location.y > menuHeight) {
				location.y = menuHeight / 2f;
			} else {
				location.y = items.get(items.size() - 1).bottom + 10
						* lineSpacing;
			}
		}

		return location;

	}

	public CommentMarker getComment() {
		return comment;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public void drawHighlights(Canvas canvas) {
		Paint highlight = new Paint();
		highlight.setColor(0x841fc38f);
		highlight.setStrokeWidth(3);

		for (CharPosition item : items) {
			if (!item.hidden) {
				canvas.drawLine(item.left, item.bottom, item.right, item.bottom,
						highlight);
			}
		}

		comment.draw(canvas);

	}

	public void attachComment(String text) {
		if (!TextUtils.isEmpty(text) && items.size() > 0) {
			CharPosition last = items.get(items.size() - 1);
			comment.setMarker(text, timestamp, last.right - 2 * lineSpacing,
					last.bottom - 5 * lineSpacing);
		}
	}

	public boolean addLine(CharPosition line) {
		return items.add(line);
	}

	public long getTimestamp() {
		return timestamp;
	}

}
