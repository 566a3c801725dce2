/*
 * Flattens a parsed chapter's node tree into a list of TextBlock leaves and collects every element
 * id it sees. Each leaf carries the CSS selector chain built from its ancestors' tag names and
 * classes. findLinkPair is the entry walk: at an a element it stores that anchor's href and id in
 * fields, then hands the subtree to collectNodes, which stamps them on each leaf below. Those
 * anchor fields and the accumulated link text are never cleared, so they carry over between
 * anchors and between calls. Page bounds, line height and the break and end flags are stored
 * alongside.
 */
package com.mivaro.mobile.subook.core.epub;

import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Pair;

import com.mivaro.mobile.subook.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Node;

public final class ChapterLayout {
	private String title;
	private float left;
	private float right;
	private float top;
	private float bottom;
	private float lineHeight;
	private boolean breakFlag = false;
	private boolean end = false;
	private boolean linkPending = false;
	private String anchorId = null;
	private String anchorHref = null;
	private String linkText = "";
	int index;
	/**
	 * Ids of every element visited, in document order; an id that appears twice is added twice.
	 */
	List<String> ids = new ArrayList<String>();
	private List<StyleState> lines = new ArrayList<StyleState>();

	private List<BoxBackgroundPainter> spineItems = new ArrayList<BoxBackgroundPainter>();

	List<TextBlock> textNodes = new ArrayList<TextBlock>();

	/**
	 * Recursive walk below an a element. A node with children recurses into each child with its
	 * own copy of the selector list, extended by the child's class and tag name; a node without
	 * children becomes a TextBlock. The path argument is copied unchanged onto every leaf.
	 */
	private void collectNodes(Node elm,List<String> parentselectors, String path) {
		String eid = elm.attr("id");
		if (!TextUtils.isEmpty(eid)) {
			ids.add(eid);
		}

		if (elm.childNodes().size() > 0) {
			for (int i = 0; i < elm.childNodeSize(); i++) {
				Node c = elm.childNode(i);
				String nodeName = c.nodeName();
				String nodeClass = c.attr("class");
				List<String> selectors = new ArrayList<String>();
				selectors.addAll(parentselectors);
				selectors = CssParser.addSelectors(selectors, nodeClass, nodeName);
				collectNodes(c,selectors, path);
			}
		} else {
			TextBlock textBlock = new TextBlock();
			textBlock.node = elm;
			textBlock.addLines(parentselectors);
			textBlock.path = path;
			
			// Leaves take the most recent non-empty anchor href and id, which may come from an
			// earlier anchor if this one lacks them.
			if (!TextUtils.isEmpty(anchorHref)) {
				textBlock.href = anchorHref;
			}
			if (!TextUtils.isEmpty(anchorId)) {
				textBlock.title = anchorId;
			}
			textNodes.add(textBlock);
		}
	}


	/**
	 * Walks elm depth first and returns a link key and text pair, or null; pair is reassigned for
	 * each child, so the value returned is the one from the last child visited.
	 */
	public Pair<String, String> findLinkPair(Node elm,
			List<String> parentselectors) {
		Pair<String, String> pair = null;
		String tag = elm.nodeName();
		if ("a".equalsIgnoreCase(tag)) {
			String href = elm.attr("href");
			String id = elm.attr("id");
			String style = elm.attr("style");
			if (!TextUtils.isEmpty(href)) {
				anchorHref = href;
			}
			if (!TextUtils.isEmpty(id)) {
				anchorId = id;
			}
			// jsoup returns an empty string for a missing attribute, so an anchor with no style
			// marks a link as pending for the next leaf reached outside an anchor.
			if (style == null || "".equals(style)) {
				linkPending = true;
			}

			collectNodes(elm,parentselectors, style);
		} else {
			String eid = elm.attr("id");
			if (!TextUtils.isEmpty(eid)) {
				ids.add(eid);
			}

			if (elm.childNodes().size() > 0) {
				for (int i = 0; i < elm.childNodeSize(); i++) {
					Node c = elm.childNode(i);
					String nodeName = c.nodeName();
					String nodeClass = c.attr("class");
					// Copying first keeps siblings from sharing one selector list.
					List<String> selectors = new ArrayList<String>();
					selectors.addAll(parentselectors);
					selectors = CssParser.addSelectors(selectors, nodeClass, nodeName);
					pair = findLinkPair(c,selectors);
				}
			} else {
				TextBlock textBlock = new TextBlock();
				textBlock.node = elm;
				textBlock.addLines(parentselectors);
				textNodes.add(textBlock);
				
				// Example: anchorId n1 and anchorHref #c1 give the key "n1 and #c1". The leaf's
				// text attribute is appended to linkText, which keeps earlier links' text because
				// it is never reset. No pair is built while linkText is empty, but the pending
				// flag is cleared either way.
				if (linkPending && !TextUtils.isEmpty(anchorId)
						&& !TextUtils.isEmpty(anchorHref)) {
					linkText += elm.attr("text");
					String key = anchorId + " and " + anchorHref;
					if (!TextUtils.isEmpty(linkText)) {
						pair = new Pair<String, String>(key, linkText);
					}
					linkPending = false;
				}
			}
		}
		return pair;
	}

	public List<BoxBackgroundPainter> getSpineItems() {
		return spineItems;
	}

	/**
	 * The horizontal bounds add the page margin to the inner edge, so innerLeft 20 with marginLeft
	 * 10 gives left 30; top and bottom use the inner values alone.
	 */
	public void applyPaint(ReaderPaint paint) {
		bottom = paint.getInnerBottom();
		top = paint.getInnerTop();
		right = paint.getInnerRight() + paint.getMarginRight();
		left = paint.getInnerLeft() + paint.getMarginLeft();
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSpineItems(List<BoxBackgroundPainter> spineItems) {
		this.spineItems = spineItems;
	}

	public void setBreak() {
		this.breakFlag = true;
	}

	/**
	 * FontMetrics top is negative, so bottom minus top is the full glyph height: top -30, bottom
	 * 8, density 2 and lineSpacing 1.5 give 38 × 2 × 1.5 = 114. The paint's text size and density
	 * are read at call time, so set them first.
	 */
	public void computeLineHeight(ReaderPaint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		lineHeight = (fm.bottom - fm.top) * paint.density * AppConfig.lineSpacing;
	}

	public void setLines(List<StyleState> lines) {
		this.lines = lines;
	}

	public boolean isBreak() {
		return breakFlag;
	}

	public boolean isEnd() {
		return end;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	public void setEnd() {
		this.end = true;
	}

	/**
	 * @return the left
	 */
	public float getLeft() {
		return left;
	}

	/**
	 * @return the right
	 */
	public float getRight() {
		return right;
	}

	/**
	 * @return the top
	 */
	public float getTop() {
		return top;
	}

	/**
	 * @return the bottom
	 */
	public float getBottom() {
		return bottom;
	}

	/**
	 * @return the lines
	 */
	public List<StyleState> getLines() {
		return lines;
	}

	/**
	 * @return the lineHeight
	 */
	public float getLineHeight() {
		return lineHeight;
	}
}
