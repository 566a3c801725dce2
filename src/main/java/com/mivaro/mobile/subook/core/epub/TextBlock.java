/*
 * Groups a jsoup node with its order, title, href, path and a list of lines; addLines appends to
 * that list in order.
 */
package com.mivaro.mobile.subook.core.epub;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Node;

public final class TextBlock {
	int order;
	Node node;
	String title;
	String href;
	String path;
	List<String> lines;

	public TextBlock() {
		super();
		this.lines = new ArrayList();
	}

	public final void addLines(List<String> newLines) {
		this.lines.addAll(newLines);
	}
}
