package com.mivaro.mobile.subook.core.epub;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;

import com.css.parser.CssRule;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.config.AppConfig;
import com.mivaro.mobile.subook.core.CharPosition;
import com.mivaro.mobile.subook.core.ContentBlock;
import com.mivaro.mobile.subook.core.ElementType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.misc.TextWrapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

/**
 * Lays out one chapter (one XHTML file of the book) into pages. parse reads the markup, loads the
 * chapter's style sheets into CssParser and collects the text leaves with their selectors
 * (ChapterLayout); in PARSER_STATE_PAGE mode the leaves are then broken into lines of
 * ContentBlocks and into pages that fit AppConfig's text area. Offsets count characters from the
 * chapter start, and each id in the chapter is kept as an anchor "href#id" at its offset. When a
 * target is set (an offset through seekTo or setSessionId, or an anchor through setPosition), the
 * page holding it is reported to the PageListener once the layout is done.
 */
public final class ChapterParser {
	public static final int PARSER_STATE_TEXT = 1;
	public static final int PARSER_STATE_PAGE = 2;
	private static final List<String> BLOCK_TAGS = Arrays.asList("p", "div", "h1", "h2", "h3", "h4", "h5",
			"h6", "li", "blockquote", "pre", "body", "section", "table", "tr", "dd", "dt");
	/** Images decoded for pages, shared by all chapters until releaseCache. */
	private static final Map<String, Bitmap> imageCache = new HashMap<String, Bitmap>();

	private final EpubBook book;
	private final int chapterIndex;
	private final ShelfBook bookInfo;
	private final String href;
	private long sessionId;
	private PageListener pageListener;
	private String html;
	private int mode;
	private int parserState;
	private float settingsVersion;
	private boolean complete;
	private boolean closed;
	private boolean paused;
	private ChapterLayout layout;
	private String chapterCss;
	private final List<List<ContentBlock>> pages = new ArrayList<List<ContentBlock>>();
	private final List<List<CharPosition>> pageCharLists = new ArrayList<List<CharPosition>>();
	private final List<List<BoxBackgroundPainter>> pageBoxes = new ArrayList<List<BoxBackgroundPainter>>();
	private final List<Long> pageStarts = new ArrayList<Long>();
	private final ConcurrentHashMap<String, ChapterPosition> anchors = new ConcurrentHashMap<String, ChapterPosition>();
	/** Characters of the page last opened by getPages. */
	List<CharPosition> pageChars = new ArrayList<CharPosition>();
	private int currentPage;
	private long totalChars;
	private long targetOffset = -1;
	private String targetAnchor;

	// Layout state while pages are built.
	private List<ContentBlock> page;
	private List<CharPosition> chars;
	private List<BoxBackgroundPainter> boxes;
	private final List<ContentBlock> lineRuns = new ArrayList<ContentBlock>();
	private List<String> boxSelectors;
	private float x;
	private float y;
	private float lineHeight;
	private long offset;

	public ChapterParser(EpubBook book, int chapterIndex, ShelfBook bookInfo, long sessionId) {
		this.book = book;
		this.chapterIndex = chapterIndex;
		this.bookInfo = bookInfo;
		this.sessionId = sessionId;
		String value = book.getOpfPackage().getChapters().get(chapterIndex).getValue();
		this.href = value.startsWith("../") ? value.substring(3) : value;
	}

	public static void releaseCache() {
		synchronized (imageCache) {
			imageCache.clear();
		}
	}

	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
		this.targetOffset = sessionId;
	}

	public int getParserState() {
		return parserState;
	}

	public float getSettingsVersion() {
		return settingsVersion;
	}

	public boolean isComplete() {
		return complete;
	}

	public String getHref() {
		return href;
	}

	public ConcurrentHashMap<String, ChapterPosition> getAnchors() {
		return anchors;
	}

	public int getPageCount() {
		return pages.size();
	}

	/** Targets the page holding the position's offset. */
	public void seekTo(ChapterPosition position) {
		targetAnchor = null;
		targetOffset = position.index;
	}

	/** Targets the anchor named by the position's title, or else its offset. */
	public void setPosition(ChapterPosition position) {
		if (!TextUtils.isEmpty(position.chapterTitle)) {
			targetAnchor = href + "#" + position.chapterTitle;
		} else {
			seekTo(position);
		}
	}

	public void updatePosition(ChapterPosition position) {
		setPosition(position);
	}

	/** The chapter is already laid out: reports the page of the position at once. */
	public void continueFrom(ChapterPosition position) {
		seekTo(position);
		reportTarget();
	}

	public void moveToPage(int pageIndex) {
		currentPage = pageIndex;
		if (pageListener != null) {
			pageListener.onPageReady(pageIndex);
		}
	}

	public void parse(String data, int mode) {
		this.html = data;
		setMode(mode);
	}

	/** Runs the layout again in the given mode, from the markup given to parse. */
	public void setMode(int mode) {
		this.mode = mode;
		if (html == null || closed) {
			return;
		}
		paused = false;
		settingsVersion = SNApplication.getPreferences().getFontSize();
		if (layout == null) {
			collectText();
		} else {
			CssParser.loadRules(CssRule.parse(chapterCss));
		}
		parserState = PARSER_STATE_TEXT;
		if (this.mode >= PARSER_STATE_PAGE) {
			layoutPages();
		}
	}

	public void reset() {
		pages.clear();
		pageCharLists.clear();
		pageBoxes.clear();
		pageStarts.clear();
		pageChars = new ArrayList<CharPosition>();
		currentPage = 0;
		complete = false;
		parserState = 0;
	}

	public void pause() {
		paused = true;
	}

	public void close() {
		closed = true;
		reset();
		anchors.clear();
	}

	/** Index of the page holding the offset, or -1 while no page is laid out. */
	public int findPageIndex(long offset) {
		int index = -1;
		for (int i = 0; i < pageStarts.size(); i++) {
			if (pageStarts.get(i) <= offset) {
				index = i;
			}
		}
		return index;
	}

	/** Opens a page: returns its blocks and makes its characters the current ones. */
	public List<ContentBlock> getPages(int pageIndex) {
		if (pages.isEmpty()) {
			return new ArrayList<ContentBlock>();
		}
		currentPage = Math.max(0, Math.min(pageIndex, pages.size() - 1));
		pageChars = pageCharLists.get(currentPage);
		return pages.get(currentPage);
	}

	/** The block of the current page under the point, or null. */
	public ContentBlock getBlock(int x, int y) {
		if (currentPage < pages.size()) {
			for (ContentBlock block : pages.get(currentPage)) {
				if (block.bounds.contains(x, y)) {
					return block;
				}
			}
		}
		return null;
	}

	public long getOffset() {
		return currentPage < pageStarts.size() ? pageStarts.get(currentPage) : -1;
	}

	public long getEnd() {
		if (currentPage + 1 < pageStarts.size()) {
			return pageStarts.get(currentPage + 1);
		}
		return pageStarts.isEmpty() ? -1 : totalChars;
	}

	public List<BoxBackgroundPainter> getBoxes() {
		return currentPage < pageBoxes.size() ? pageBoxes.get(currentPage) : new ArrayList<BoxBackgroundPainter>();
	}

	/** Reads the markup and its style sheets, and gathers the text leaves with their selectors. */
	private void collectText() {
		Document doc = Jsoup.parse(html);
		StringBuilder css = new StringBuilder();
		for (Element link : doc.select("link[rel=stylesheet]")) {
			css.append(book.readText(resolve(link.attr("href")))).append('\n');
		}
		for (Element style : doc.select("style")) {
			css.append(style.data()).append('\n');
		}
		chapterCss = css.toString();
		CssParser.loadRules(CssRule.parse(chapterCss));
		layout = new ChapterLayout();
		layout.setTitle(doc.title());
		if (doc.body() != null) {
			layout.findLinkPair(doc.body(), CssParser.addSelectors(new ArrayList<String>(), "", "body"));
		}
	}

	private void layoutPages() {
		reset();
		parserState = PARSER_STATE_TEXT;
		ReaderPaint base = CssParser.buildTextStyle(new ArrayList<String>());
		layout.computeLineHeight(base);
		offset = 0;
		newPage();
		y = AppConfig.marginY;
		lineHeight = 0;
		Element paragraph = null;
		LayoutBox box = null;
		for (TextBlock text : layout.textNodes) {
			if (closed || paused) {
				return;
			}
			Node node = text.node;
			Element parent = blockParent(node);
			if (parent != paragraph) {
				flushLine();
				box = closeBox(box);
				paragraph = parent;
				if (parent != null) {
					y += base.getTextSize() * AppConfig.paragraphSpacing;
					box = openBox(text.lines);
				}
			}
			recordIds(node);
			ReaderPaint paint = CssParser.buildTextStyle(text.lines);
			String name = node.nodeName();
			if (node instanceof TextNode) {
				String content = ((TextNode) node).text();
				if (content.trim().length() > 0) {
					addText(content, paint, linkOf(node), x == AppConfig.marginX ? paint.getParagraphSpacing() : 0, box);
				}
			} else if ("img".equalsIgnoreCase(name) || "image".equalsIgnoreCase(name)) {
				String src = node.attr("src");
				addImage(TextUtils.isEmpty(src) ? node.attr("xlink:href") : src);
			} else if ("br".equalsIgnoreCase(name)) {
				flushLine();
			} else if ("hr".equalsIgnoreCase(name)) {
				addRule(paint);
			}
		}
		flushLine();
		closeBox(box);
		finishPage();
		totalChars = offset;
		parserState = PARSER_STATE_PAGE;
		complete = true;
		reportTarget();
	}

	/** Nearest block-level element above the node, so text of one paragraph shares it. */
	private static Element blockParent(Node node) {
		Node parent = node.parent();
		while (parent != null && !(parent instanceof Element && BLOCK_TAGS.contains(parent.nodeName().toLowerCase()))) {
			parent = parent.parent();
		}
		return (Element) parent;
	}

	/** The href of the link the node sits in, or null outside links. */
	private static String linkOf(Node node) {
		for (Node n = node.parent(); n != null; n = n.parent()) {
			if ("a".equalsIgnoreCase(n.nodeName()) && n.hasAttr("href")) {
				return n.attr("href");
			}
		}
		return null;
	}

	private void recordIds(Node node) {
		for (Node n = node; n != null; n = n.parent()) {
			String id = n.attr("id");
			if (!TextUtils.isEmpty(id) && !anchors.containsKey(href + "#" + id)) {
				ChapterPosition position = new ChapterPosition(chapterIndex, offset);
				position.position = (int) offset;
				position.chapterTitle = id;
				anchors.put(href + "#" + id, position);
				book.getAnchorMap().put(href + "#" + id, position);
			}
		}
		if (!book.getAnchorMap().containsKey(href)) {
			book.getAnchorMap().put(href, new ChapterPosition(chapterIndex, 0L));
		}
	}

	/** A paragraph whose selectors give it a border or background gets a painter behind it. */
	private LayoutBox openBox(List<String> selectors) {
		boxSelectors = new ArrayList<String>(selectors);
		BoxBackgroundPainter painter = new BoxBackgroundPainter();
		for (String selector : selectors) {
			painter = CssParser.applyStyle(selector, painter);
		}
		LayoutBox box = new LayoutBox();
		box.setIndex(pageStarts.size() - 1);
		box.setVisible(painter.getPaintFlags() != 0);
		box.setBounds(AppConfig.marginX, (int) y, AppConfig.marginX + AppConfig.lineWidth, (int) y);
		if (box.isVisible()) {
			painter.setLeft(box.left);
			painter.setRight(box.right);
			painter.setTopClamped(box.top);
			painter.setBottom(box.top);
			boxes.add(painter);
			box.label = String.valueOf(boxes.size() - 1);
		}
		return box;
	}

	private LayoutBox closeBox(LayoutBox box) {
		if (box != null && box.isVisible() && box.getIndex() == pageStarts.size() - 1) {
			boxes.get(Integer.parseInt(box.label)).setBottom(y);
		} else if (box != null && box.isVisible()) {
			// The paragraph ran across page breaks: each of its pages gets a painter down to where it ends there.
			pageBoxes.get(box.getIndex()).get(Integer.parseInt(box.label)).setBottom(AppConfig.contentHeight);
			for (int i = box.getIndex() + 1; i < pageStarts.size(); i++) {
				BoxBackgroundPainter painter = new BoxBackgroundPainter();
				for (String selector : boxSelectors) {
					painter = CssParser.applyStyle(selector, painter);
				}
				painter.setLeft(box.left);
				painter.setRight(box.right);
				painter.setTopClamped((int) AppConfig.marginY);
				painter.setBottom(i < pageStarts.size() - 1 ? AppConfig.contentHeight : y);
				(i < pageBoxes.size() ? pageBoxes.get(i) : boxes).add(painter);
			}
		}
		return null;
	}

	private void addText(String content, ReaderPaint paint, String link, int indent, LayoutBox box) {
		float right = AppConfig.marginX + AppConfig.lineWidth;
		x += indent;
		ContentBlock run = null;
		for (int i = 0; i < content.length(); i++) {
			char c = content.charAt(i);
			float width = paint.measureText(String.valueOf(c));
			// A Latin word moves to the next line whole, unless it is longer than a line.
			float needed = width;
			if (TextWrapUtils.isAsciiLetter(c) && (i == 0 || !TextWrapUtils.isAsciiLetter(content.charAt(i - 1)))) {
				int end = i;
				while (end < content.length() && TextWrapUtils.isAsciiLetter(content.charAt(end))) {
					end++;
				}
				float word = paint.measureText(content, i, end);
				needed = word <= AppConfig.lineWidth ? word : width;
			}
			if (x + needed > right && (run != null || !lineRuns.isEmpty())) {
				flushLine();
				run = null;
			}
			if (run == null) {
				run = new ContentBlock();
				run.setType(TextUtils.isEmpty(link) ? ElementType.EPUB.code : ElementType.HREF.code);
				if (!TextUtils.isEmpty(link)) {
					// Link type 3 opens outside the book; other links jump to their anchor, named
					// like the anchor keys: the chapter path, then "#" and the id.
					boolean external = link.contains(":");
					run.setIndex(external ? 3 : 0);
					run.setUrl(external ? link : link.startsWith("#") ? href + link : resolve(link));
				}
				run.setPaint(paint);
				run.setTextColor(paint.getColor());
				run.offsetX = (int) x;
				lineRuns.add(run);
				if (box != null) {
					box.addChild(run);
				}
				Paint.FontMetrics fm = paint.getFontMetrics();
				lineHeight = Math.max(lineHeight, (fm.descent - fm.ascent) * AppConfig.lineSpacing);
			}
			CharPosition span = new CharPosition(c, offset, 1, x, x + width, 0, 0);
			run.addSpan(span);
			chars.add(span);
			x += width;
			offset++;
		}
	}

	/** Places the pending runs of a line on one baseline, moving to a new page when it does not fit. */
	private void flushLine() {
		if (lineRuns.isEmpty()) {
			x = AppConfig.marginX;
			return;
		}
		if (y + lineHeight > AppConfig.contentHeight) {
			List<ContentBlock> carried = new ArrayList<ContentBlock>(lineRuns);
			List<CharPosition> carriedChars = new ArrayList<CharPosition>();
			for (ContentBlock run : carried) {
				page.remove(run);
				chars.removeAll(run.spans);
				carriedChars.addAll(run.spans);
			}
			finishPage();
			newPage(carriedChars.isEmpty() ? offset : carriedChars.get(0).position);
			chars.addAll(carriedChars);
		}
		int baseline = (int) (y + lineHeight * 0.8f);
		StringBuilder text = new StringBuilder();
		for (ContentBlock run : lineRuns) {
			run.baselineY = baseline;
			text.setLength(0);
			for (CharPosition span : run.spans) {
				span.top = y;
				span.bottom = y + lineHeight;
				text.append(span.character);
			}
			run.setText(text.toString());
			run.bounds.set(run.offsetX, (int) y, run.spans.isEmpty() ? run.offsetX
					: (int) run.spans.get(run.spans.size() - 1).right, (int) (y + lineHeight));
			page.add(run);
		}
		lineRuns.clear();
		y += lineHeight;
		lineHeight = 0;
		x = AppConfig.marginX;
	}

	private void addImage(String src) {
		flushLine();
		Bitmap image;
		synchronized (imageCache) {
			image = imageCache.get(src);
			if (image == null) {
				image = book.decodeScaledImage(resolve(src));
				if (image != null) {
					imageCache.put(src, image);
				}
			}
		}
		if (image == null) {
			return;
		}
		float scale = Math.min(1f, Math.min((float) AppConfig.lineWidth / image.getWidth(),
				(float) AppConfig.pageHeight / image.getHeight()));
		int width = (int) (image.getWidth() * scale);
		int height = (int) (image.getHeight() * scale);
		if (y + height > AppConfig.contentHeight) {
			finishPage();
			newPage(offset);
		}
		ContentBlock block = new ContentBlock();
		block.setType(ElementType.IMG.code);
		block.setImage(image);
		block.setImageWidth(width);
		block.setImageHeight(height);
		block.offsetX = AppConfig.marginX + (AppConfig.lineWidth - width) / 2;
		block.baselineY = (int) y;
		block.bounds.set(block.offsetX, (int) y, block.offsetX + width, (int) y + height);
		page.add(block);
		y += height;
	}

	private void addRule(ReaderPaint paint) {
		flushLine();
		float height = (paint.descent() - paint.ascent()) * AppConfig.lineSpacing;
		if (y + height > AppConfig.contentHeight) {
			finishPage();
			newPage(offset);
		}
		ContentBlock block = new ContentBlock();
		block.setType(ElementType.HR.code);
		block.setPaint(paint);
		block.baselineY = (int) (y + height / 2);
		block.bounds.set(AppConfig.marginX, (int) y, AppConfig.marginX + AppConfig.lineWidth, (int) (y + height));
		page.add(block);
		y += height;
	}

	private void newPage() {
		newPage(offset);
	}

	private void newPage(long start) {
		page = new ArrayList<ContentBlock>();
		chars = new ArrayList<CharPosition>();
		boxes = new ArrayList<BoxBackgroundPainter>();
		pageStarts.add(start);
		y = AppConfig.marginY;
	}

	private void finishPage() {
		pages.add(page);
		pageCharLists.add(chars);
		pageBoxes.add(boxes);
	}

	/** Reports the page holding the target, if one is set. */
	private void reportTarget() {
		long target = targetOffset;
		if (targetAnchor != null && anchors.containsKey(targetAnchor)) {
			target = anchors.get(targetAnchor).index;
		}
		if ((target >= 0 || targetAnchor != null) && complete && pageListener != null) {
			moveToPage(Math.max(0, findPageIndex(Math.max(0, target))));
			targetOffset = -1;
			targetAnchor = null;
		}
	}

	/** Resolves a link of the chapter file against the chapter's folder. */
	private String resolve(String src) {
		if (src.startsWith("/")) {
			return src.substring(1);
		}
		int slash = href.lastIndexOf('/');
		return slash < 0 ? src : href.substring(0, slash + 1) + src;
	}
}
