/*
 * Holds a selected text, its note and its screen rectangle, and reports that rectangle's top,
 * bottom and horizontal midpoint as anchor values.
 */
package com.mivaro.mobile.subook.core;

import android.graphics.Rect;

import java.util.Vector;

/**
 * 笔记记录
 * 
 */
public final class Annotation {

	private String text;
	private String note;

	private Rect bounds;

	/**
	 * Bounds must be set first; the values come in the order top, bottom, horizontal center.
	 */
	public Vector<Integer> getVerticalAnchors() {
		Vector<Integer> anchors = new Vector<Integer>();

		anchors.add(bounds.top);
		anchors.add(bounds.bottom);
		anchors.add((bounds.left + bounds.right) / 2);

		return anchors;
	}

	public void setBounds(Rect bounds) {
		this.bounds = bounds;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return this.text;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
