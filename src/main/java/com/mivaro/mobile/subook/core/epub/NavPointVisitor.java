/*
 * Collects table-of-contents entries as jsoup traverses a navigation document. Each navPoint
 * element adds a new Chapter, text inside a "text" element names the most recent one, and a
 * "content" element's src becomes its value. Only head does work, so nested points are flattened
 * into one list in document order.
 */
package com.mivaro.mobile.subook.core.epub;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeVisitor;

final class NavPointVisitor implements NodeVisitor {
	private List<Chapter> entries;
	private Chapter current;

	private NavPointVisitor() {
		super();
		this.entries = new ArrayList();
	}

	NavPointVisitor(byte unused) {
		this();
	}

	public final List<Chapter> getEntries() {
		return this.entries;
	}

	@Override
	public final void head(Node node, int depth) {
		String name = node.nodeName();
		if(name.equalsIgnoreCase("navpoint")) {
			this.current = new Chapter();
			if("no".equalsIgnoreCase(node.attr("canRead"))) {
				this.current.setEnabled(false);
			}
			else {
				this.current.setEnabled(true);
			}

			this.entries.add(this.current);
		}

		// Names are indented four spaces per depth level beyond 4, e.g. depth 6 gives eight
		// spaces. A text or content node must come after some navPoint, since current starts null.
		if((node instanceof TextNode) && (node.parent().nodeName().equalsIgnoreCase("text"))) {
			StringBuilder builder = new StringBuilder("");
			int i;
			for(i = 0; i < depth - 4; ++i) {
				builder.append("    ");
			}

			this.current.setName(builder.append(((TextNode)node).text()).toString());
		}

		if(name.equals("content")) {
			String src = node.attr("src");
			this.current.setValue(src);
		}
	}

	@Override
	public final void tail(Node node, int depth) {
	}
}
