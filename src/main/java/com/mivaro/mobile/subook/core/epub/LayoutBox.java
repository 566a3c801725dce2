/*
 * Holds one layout box: its edges and size as public fields, layout flags, an index and an ordered
 * list of ContentBlock children. getChildren returns the live list, so callers that change it
 * change the box. reset returns a box to its constructed flag state so it can be reused.
 */
package com.mivaro.mobile.subook.core.epub;

import com.mivaro.mobile.subook.core.ContentBlock;

import java.util.ArrayList;
import java.util.List;

public final class LayoutBox {
	private List<ContentBlock> children;
	private boolean inline;
	private boolean block;
	private boolean visible;
	private boolean preformatted;
	private int index;
	private boolean keepTogether;
	private boolean pageBreak;
	public int bottom;
	public int left;
	public int top;
	public int right;
	public int height;
	public int width;
	public int spacing;
	public int indent;
	public String label;

	public LayoutBox() {
		super();
		this.inline = false;
		this.block = false;
		this.visible = true;
		this.preformatted = false;
		this.keepTogether = false;
		this.children = new ArrayList();
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Only this method keeps width and height in step with the edges; writing the public edge
	 * fields directly leaves them stale. setBounds(10, 20, 110, 70) gives width 100 and height 50,
	 * and reversed edges give negative sizes.
	 */
	public final void setBounds(int left, int top, int right, int bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		this.width = this.right - this.left;
		this.height = this.bottom - this.top;
	}

	public final void addChild(ContentBlock child) {
		this.children.add(child);
	}

	public final void setInline(boolean inline) {
		this.inline = inline;
	}

	public final boolean isInline() {
		return this.inline;
	}

	public final void setBlock(boolean block) {
		this.block = block;
	}

	public final boolean isBlock() {
		return this.block;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final boolean isVisible() {
		return this.visible;
	}

	public final List<ContentBlock> getChildren() {
		return this.children;
	}

	public final void setPreformatted(boolean preformatted) {
		this.preformatted = preformatted;
	}

	public final void clearChildren() {
		this.children.clear();
	}

	public final void setKeepTogether(boolean keepTogether) {
		this.keepTogether = keepTogether;
	}

	public final void setPageBreak(boolean pageBreak) {
		this.pageBreak = pageBreak;
	}

	public final boolean isPreformatted() {
		return this.preformatted;
	}

	public final int getIndex() {
		return this.index;
	}

	public final boolean isKeepTogether() {
		return this.keepTogether;
	}

	public final boolean isPageBreak() {
		return this.pageBreak;
	}

	/**
	 * Restores the constructor's flag values and empties the children. It leaves index, pageBreak,
	 * the bounds, label, spacing and indent untouched, so a reused box carries those over.
	 */
	public final void reset() {
		this.inline = false;
		this.block = false;
		this.visible = true;
		this.preformatted = false;
		this.keepTogether = false;
		this.clearChildren();
	}
}
