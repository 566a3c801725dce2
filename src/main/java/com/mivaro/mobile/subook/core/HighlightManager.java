/*
 * Holds the highlights of the current page, draws them in list order and routes touches to them,
 * checking each highlight's comment marker before its lines. getHighlights returns the live list,
 * which callers fill.
 */
package com.mivaro.mobile.subook.core;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前页面的高亮列表
 * 
 */
public final class HighlightManager {
	private List<Highlight> highlights;
	private HighlightListener listener;

	public HighlightManager() {
		highlights = new ArrayList<Highlight>();
	}

	public List<Highlight> getHighlights() {
		return highlights;
	}

	public void draw(Canvas canvas) {
		for (Highlight item : highlights) {
			item.drawHighlights(canvas);
		}
	}

	public void setListener(HighlightListener listener) {
		this.listener = listener;
	}

	/**
	 * The first highlight in list order that matches wins. A listener must be set before a line
	 * can be hit.
	 */
	public boolean onTouch(MotionEvent ev) {
		for (Highlight item : highlights) {
			if (item.getComment().handleTap(ev)) {
				return true;
			}

			if (item.hitTest(ev)) {
				listener.onHighlightClick(item);
				return true;
			}
		}
		return false;
	}

	/**
	 * The shared comment icon is recycled only when the list is non-empty; after the first pass
	 * the loop finds it null.
	 */
	public void clear() {
		for (Highlight item : highlights) {
			item.clearItems();
			CommentMarker.recycleIcon();
		}
		highlights.clear();
	}

	public boolean hitTest(MotionEvent ev) {
		for (Highlight item : highlights) {
			if (item.getComment().hitTest(ev)) {
				return true;
			}
			if (item.hitTest(ev)) {
				return true;
			}
		}
		return false;
	}
}
