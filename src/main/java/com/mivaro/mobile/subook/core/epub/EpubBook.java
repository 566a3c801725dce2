/*
 * Opens an EPUB archive, reads its container and package files to build the chapter list and cache
 * a cover image, then creates and drives one ChapterParser per chapter index, held in
 * chapterParsers. Every entry lookup resolves its path against basePath, the folder of the package
 * file. parseChapterTo, openAnchor and openAnchorAndReload set currentParser, which the page,
 * offset and block getters then read, so one of them has to run before those getters. The
 * parseChapters loops fill in the other chapters and stop once closed, paused or (DRM variant
 * only) failed is set. close releases every parser and the archive.
 */
package com.mivaro.mobile.subook.core.epub;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.mivaro.e.a.b.model.DrmInfo;
import com.mivaro.e.a.c.exception.SuException;
import com.mivaro.e.a.c.exception.SuWrappedException;
import com.mivaro.epub.proxy.EpubClientProxy;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.config.ReaderSettings;
import com.mivaro.mobile.subook.auth.bookmark.BookCacheManager;
import com.mivaro.mobile.subook.core.CharPosition;
import com.mivaro.mobile.subook.core.ContentBlock;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.b.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.NodeTraversor;

public final class EpubBook {
	private ZipFile zipFile;
	private BookInfo opfPackage;
	/**
	 * Folder of the package file with its trailing slash, e.g. "OEBPS/" for "OEBPS/content.opf",
	 * or empty when the path has no slash; it is prefixed to every entry path.
	 */
	private String basePath;
	private ShelfBook bookInfo;
	/**
	 * This class only reads this map in getPage and clears it in close; getAnchorMap hands it to
	 * callers.
	 */
	private ConcurrentHashMap<String, ChapterPosition> anchorMap;
	/**
	 * Parser of the chapter last opened for display; the page, offset and box getters read it.
	 */
	private ChapterParser currentParser;
	/**
	 * One parser per chapter index, shared by the foreground open methods and the background
	 * parseChapters loops, hence the concurrent map.
	 */
	private ConcurrentHashMap<Integer, ChapterParser> chapterParsers;
	/**
	 * closed and paused are checked by the parseChapters loops before each chapter, so setting
	 * either stops a running loop at the next chapter.
	 */
	private boolean closed;
	private boolean paused;
	private PageListener pageListener;
	/**
	 * Set by parseChapter on any exception and never cleared here, so later DRM parseChapters runs
	 * on this book return false at once.
	 */
	private boolean failed = false;
	private ReaderSettings settings = SNApplication.getPreferences();
	private long sessionId;

	/**
	 * Reading order: container.xml gives the package path, the package gives the chapters and the
	 * navigation path, and the navMap adds more entries; a missing entry or element surfaces as an
	 * exception.
	 */
	public EpubBook(File epubFile) throws IOException {
		zipFile = new ZipFile(epubFile);
		ZipEntry rootFileEntry = zipFile.getEntry("META-INF/container.xml");
		String rootFileContent = StreamUtils.readUtf8Text(zipFile
				.getInputStream(rootFileEntry));
		RootFile rootFile = new RootFile();
		Document document = Jsoup.parse(rootFileContent);
		// Only the first rootfile element is used.
		Element rootfile = document.select("rootfile").first();
		rootFile.setHref(rootfile.attr("full-path"));
		rootFile.setMediaType(rootfile.attr("media-type"));

		ZipEntry opfEntry = zipFile.getEntry(rootFile.getHref());
		// Example: "OEBPS/content.opf" gives "OEBPS/"; a path with no slash gives "", since
		// lastIndexOf returns -1.
		basePath = rootFile.getHref().substring(0,
				rootFile.getHref().lastIndexOf("/") + 1);
		opfPackage = OpfParser.parseOpf(StreamUtils.readUtf8Text(zipFile
				.getInputStream(opfEntry)));
		List<Chapter> chapters = opfPackage.getSections();
		// The path from getGenre is read as the navigation document; NavPointVisitor collects its
		// navMap entries, which are appended to the sections list.
		Document doc = Jsoup.parse(this.readText(opfPackage.getGenre()));
		Element nav = doc.getElementsByTag("navMap").first();
		NavPointVisitor visitor = new NavPointVisitor((byte) 0);
		NodeTraversor.traverse(visitor, nav);
		chapters.addAll(visitor.getEntries());
		BookCacheManager cacheManager = (BookCacheManager) SNApplication
				.getInstance().getManager("cache");
		// The cover is decoded only when the cache has none for this file's absolute path; if
		// decoding fails, the bundled drawable is stored instead.
		if (!cacheManager.getCache().hasCover(epubFile.getAbsolutePath())) {
			Bitmap cover = decodeScaledImage(opfPackage.getCategory());
			if (cover == null) {
				cover = BitmapFactory.decodeResource(SNApplication.getInstance()
						.getResources(), R.drawable.ic_bookcover_local);
			}
			if (cover != null) {
				cacheManager.getCache().putCover(epubFile.getAbsolutePath(),
						cover);
			}
		}
		anchorMap = new ConcurrentHashMap<String, ChapterPosition>();
		chapterParsers = new ConcurrentHashMap<Integer, ChapterParser>();
	}

	/**
	 * Background step of the DRM path: on the first visit it builds the parser and passes the
	 * chapter's raw bytes through processContent with the DRM info and key before UTF-8 decoding.
	 * Later visits reset it and switch its mode only when it is behind parserType or was laid out
	 * for another font size. Every exception is caught and sets failed.
	 */
	private void parseChapter(DrmInfo drmInfo, String bookKey,
			int chapterIndex, int parserType) {
		try {
			ChapterParser parser = chapterParsers.get(chapterIndex);
			float fontSize = settings.getFontSize();
			if (parser == null) {
				parser = new ChapterParser(this, chapterIndex, bookInfo,
						sessionId);
				byte[] bData = readEntry(opfPackage.getChapters()
						.get(chapterIndex).getValue());
				String data;
				// A missing or empty entry skips processContent and parses an empty string.
				if (bData.length > 0) {
					byte[] outData = EpubClientProxy.getInstance()
							.processContent(drmInfo, bookKey, bData);
					data = new String(outData, "UTF-8");
				} else {
					data = "";
				}
				// The parser is stored before parse runs, so other callers already find it in the
				// map during parsing.
				chapterParsers.put(chapterIndex, parser);
				parser.setPageListener(pageListener);
				parser.parse(data, parserType);
			} else {
				// getSettingsVersion is compared with the current font size, so a font change
				// forces a fresh layout.
				if (parser.getParserState() < parserType
						|| fontSize != parser.getSettingsVersion()) {
					parser.reset();
					parser.setMode(parserType);
				}
			}
			// Waits 100 ms after each page-level chapter, pacing the background loop.
			if (parserType == ChapterParser.PARSER_STATE_PAGE) {
				Thread.sleep(100);
			}
		} catch (UnsupportedEncodingException e) {
			failed = true;
		} catch (SuException exception) {
			if(bookInfo != null)
			LayoutStatsUtils.reportParseBookError(bookInfo.getBookId(),
					bookInfo.getBook().getTitle(), "", exception);
			failed = true;
		} catch (Exception e) {
			failed = true;
		}
	}

	/**
	 * Non-DRM version of parseChapter: chapter text comes straight from readText, and an
	 * interrupted sleep is only printed, not passed on.
	 */
	private void preloadChapter(int chapterIndex, int parserType)  {
		ChapterParser parser = chapterParsers.get(chapterIndex);
		float fontSize = settings.getFontSize();

		if (parser == null) {
			parser = new ChapterParser(this, chapterIndex, bookInfo, sessionId);
			chapterParsers.put(chapterIndex, parser);
			parser.setPageListener(pageListener);
			parser.parse(
					readText(opfPackage.getChapters().get(chapterIndex)
							.getValue()), parserType);
		} else {
			if (!(parser.getParserState() < parserType)
					&& fontSize == parser.getSettingsVersion()) {
				new StringBuilder().append(
						"Nadia:  chapterIndex:").append(chapterIndex).append(" has parsed");
			} else {
				parser.reset();
				parser.setPageListener(pageListener);
				parser.setMode(parserType);

			}
		}
		if (parserType == ChapterParser.PARSER_STATE_PAGE) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Strips one leading "../" and resolves against basePath: "../Text/ch1.xhtml" with basePath
	 * "OEBPS/" becomes "OEBPS/Text/ch1.xhtml". A missing entry or an IOException yields an empty
	 * array, which callers check by length.
	 */
	private byte[] readEntry(String src) {
		InputStream is = null;
		ByteArrayOutputStream os = null;
		byte[] data = new byte[0];
		try {
			if (src.startsWith("../"))
				src = src.substring(3);
			ZipEntry entry = zipFile.getEntry(basePath + src);
			if (entry != null) {
				byte[] buf = new byte[2048];
				os = new ByteArrayOutputStream();
				is = zipFile.getInputStream(entry);
				int bytesRead = 0;
				while ((bytesRead = is.read(buf, 0, 2048)) != -1) {
					os.write(buf, 0, bytesRead);
				}
				data = os.toByteArray();
			}
		} catch (IOException ex) {
			data = new byte[0];
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException ex) {
			}
			try {
				if (os != null)
					os.close();
			} catch (IOException ex) {
			}
		}
		return data;
	}

	/**
	 * A chapter with no parser counts as 0 pages.
	 */
	public int getPageCount(int chapterIndex) {
		int pageCount = 0;
		ChapterParser parser = chapterParsers.get(chapterIndex);
		if (parser == null) {
			chapterParsers.remove(chapterIndex);
			pageCount = 0;
		} else {
			pageCount = parser.getPageCount();
		}
		return pageCount;
	}

	/**
	 * Returns null on any failure, including a missing entry; unlike readText it does not strip
	 * "./".
	 */
	public Bitmap decodeImage(String src, BitmapFactory.Options options) {

		Bitmap bitmap = null;
		try {
			if (src.startsWith("../"))
				src = src.substring(3);
			ZipEntry entry = zipFile.getEntry(basePath + src);
			bitmap = BitmapFactory.decodeStream(zipFile.getInputStream(entry),
					null, options);
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}

	public String getCoverPath() {

		return opfPackage.getCategory();
	}

	/**
	 * Strips a leading "../" and then "./" before resolving; a missing entry, an IOException or an
	 * IllegalStateException from a closed archive all yield "".
	 */
	public String readText(String src) {
		String htmlText = "";
		try {
			if (src.startsWith("../"))
				src = src.substring(3);
			if (src.startsWith("./")) {
				src = src.substring(2);
			}

			ZipEntry entry = zipFile.getEntry(basePath + src);
			if (entry != null) {
				htmlText = StreamUtils.readUtf8Text(zipFile.getInputStream(entry));
				return htmlText;
			}
		} catch (IOException e) {
		} catch (IllegalStateException e) {
			// The book was closed while a background preload was still reading a chapter.
		}
		return htmlText;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Opens a chapter for display at position. A new parser gets decrypted text, is seeked and
	 * parsed to page state. An existing one with the same font size that is not complete is either
	 * seeked and switched to page mode or, if already paging, continued from position. Otherwise
	 * (font changed or parser complete) it is reset, given the session and listener again, seeked
	 * and laid out anew. Unlike parseChapter, errors reach the caller.
	 */
	public void parseChapterTo(DrmInfo drmInfo, String bookKey,
			ChapterPosition position) throws SuException,
			UnsupportedEncodingException {
		currentParser = chapterParsers.get(position.chapterIndex);
		float fontSize = settings.getFontSize();
		if (currentParser == null) {
			currentParser = new ChapterParser(this, position.chapterIndex,
					bookInfo, sessionId);
			byte[] bData = readEntry(opfPackage.getChapters()
					.get(position.chapterIndex).getValue());
			String data = "";
			if (bData.length > 0) {
				byte[] outData = EpubClientProxy.getInstance()
						.processContent(drmInfo, bookKey, bData);
				data = new String(outData, "UTF-8");
			}
			new StringBuilder().append(
					"Nadia: parserBook chapter(").append(position.chapterIndex)
					.append(")");
			chapterParsers.put(position.chapterIndex, currentParser);
			// The listener and seek are set for every chapter opened here, not only the first one
			// in the map.
			currentParser.setPageListener(pageListener);
			currentParser.setSessionId(sessionId);
			currentParser.seekTo(position);
			currentParser.parse(data, ChapterParser.PARSER_STATE_PAGE);
		} else {
			if (currentParser.getSettingsVersion() == fontSize
					&& !currentParser.isComplete()) {
				if (currentParser.getParserState() < ChapterParser.PARSER_STATE_PAGE) {
					currentParser.seekTo(position);
					currentParser.setMode(ChapterParser.PARSER_STATE_PAGE);

				} else if (currentParser.getParserState() == ChapterParser.PARSER_STATE_PAGE) {
					currentParser.continueFrom(position);
				}
			} else {
				currentParser.reset();
				currentParser.setSessionId(sessionId);
				currentParser.setPageListener(pageListener);
				currentParser.seekTo(position);
				currentParser.setMode(ChapterParser.PARSER_STATE_PAGE);
			}
		}
	}

	public void setBookInfo(ShelfBook bookInfo) {
		this.bookInfo = bookInfo;
	}

	/**
	 * Opens a chapter at an anchor using plain readText, without the DRM step. A parser already
	 * beyond page state is left untouched.
	 */
	public void openAnchor(ChapterPosition position) {
		currentParser = chapterParsers.get(position.chapterIndex);
		if (currentParser == null) {
			currentParser = new ChapterParser(this, position.chapterIndex,
					bookInfo, sessionId);
			chapterParsers.put(position.chapterIndex, currentParser);
			currentParser.setPosition(position);
			currentParser.setPageListener(pageListener);
			currentParser.parse(
					readText(opfPackage.getChapters().get(position.chapterIndex)
							.getValue()),
					ChapterParser.PARSER_STATE_PAGE);
		} else if (currentParser.getParserState() < ChapterParser.PARSER_STATE_PAGE) {
			currentParser.setPosition(position);
			currentParser.setPageListener(pageListener);
			currentParser.setMode(ChapterParser.PARSER_STATE_PAGE);
		} else if (currentParser.getParserState() == ChapterParser.PARSER_STATE_PAGE) {
			currentParser.updatePosition(position);
			currentParser.setPageListener(pageListener);
			// The key joins the parser's href and the title, e.g. "ch3.xhtml" and "sec2" give
			// "ch3.xhtml#sec2"; the stored position's index is turned into a page number.
			ChapterPosition dest = currentParser.getAnchors().get(
					currentParser.getHref() + "#" + position.chapterTitle);
			// An anchor key that is absent opens the chapter at its start.
			int pageIndex = currentParser.findPageIndex(dest != null ? dest.index : 0);
			currentParser.moveToPage(pageIndex);
		}
	}

	/**
	 * Same branching as parseChapterTo, but the chapter text comes from readText without the DRM
	 * step.
	 */
	public void openAnchorAndReload(ChapterPosition position, boolean isOpen) {
		currentParser = chapterParsers.get(position.chapterIndex);
		float fontSize = settings.getFontSize();
		if (currentParser == null) {
			currentParser = new ChapterParser(this, position.chapterIndex,
					bookInfo, sessionId);
			chapterParsers.put(position.chapterIndex, currentParser);
			currentParser.setSessionId(sessionId);
			currentParser.setPageListener(pageListener);
			currentParser.seekTo(position);
			currentParser.parse(
					readText(opfPackage.getChapters().get(position.chapterIndex)
							.getValue()),
					ChapterParser.PARSER_STATE_PAGE);
		} else {
			if (currentParser.getSettingsVersion() == fontSize
					&& !currentParser.isComplete()) {
				if (currentParser.getParserState() < ChapterParser.PARSER_STATE_PAGE) {
					currentParser.seekTo(position);
					// When isOpen is set, position.index is passed to the parser as its session id
					// instead of this book's sessionId.
					if (isOpen) {
						currentParser.setSessionId(position.index);
						currentParser.setPageListener(pageListener);
					}
					currentParser.setMode(ChapterParser.PARSER_STATE_PAGE);
				} else if (currentParser.getParserState() == ChapterParser.PARSER_STATE_PAGE) {
					Log.e("parserChapter",
							"mChapterParser.getParserState() == SNEChapterParser.PARSER_STATE_PAGE");
					currentParser.continueFrom(position);
				}
			} else {
				currentParser.reset();
				currentParser.setSessionId(sessionId);
				currentParser.setPageListener(pageListener);
				currentParser.seekTo(position);
				currentParser.setMode(ChapterParser.PARSER_STATE_PAGE);
			}
		}
	}

	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

	/**
	 * Visits the chapters after startIndex, then wraps to those before it, skipping startIndex
	 * itself: with 5 chapters and startIndex 2 the order is 3, 4, 0, 1. Returns false if closed or
	 * paused stops it, true once all were visited.
	 */
	public boolean parseChapters(int startIndex, int parserType) {
		int end = opfPackage.getChapters().size();
		// Clearing paused first means an earlier pause does not stop this new run.
		paused = false;
		for (int i = startIndex + 1; i < end; i++) {
			if (!closed && !paused) {
				preloadChapter(i, parserType);
			} else {
				return false;
			}
		}
		for (int i = 0; i < startIndex; i++) {
			if (!closed && !paused) {
				preloadChapter(i, parserType);
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Unlike the plain variant, startIndex is included: with 5 chapters and startIndex 2 the order
	 * is 2, 3, 4, 0, 1; a set failed flag also stops it.
	 */
	public boolean parseChapters(int startIndex, DrmInfo drmInfo,
			String bookKey, int parserType) {
		int end = opfPackage.getChapters().size();
		paused = false;
		for (int i = startIndex; i < end; i++) {
			if (!closed && !paused && !failed) {
				parseChapter(drmInfo, bookKey, i, parserType);
			} else {
				return false;
			}
		}
		for (int i = 0; i < startIndex; i++) {
			if (!closed && !paused && !failed) {
				parseChapter(drmInfo, bookKey, i, parserType);
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns -1 when no chapter has been opened yet.
	 */
	public int findPageIndex(long offset) {
		int pageNumber = -1;
		if (currentParser != null) {
			pageNumber = currentParser.findPageIndex(offset);
		}
		return pageNumber;
	}

	/**
	 * Decodes in two passes: the first reads only the bounds, which picks a sample size from pixel
	 * area against screen area. Example: 2000×3000 = 6,000,000 pixels on a 1080×1920 screen
	 * (2,073,600) is within four screens, so the image is decoded at half width and height. Any
	 * failure returns null.
	 */
	public Bitmap decodeScaledImage(String src) {
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			if (src.startsWith("../"))
				src = src.substring(3);
			ZipEntry entry = zipFile.getEntry(basePath + src);
			is = zipFile.getInputStream(entry);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
			int imageWidth = options.outWidth;
			int imageHeight = options.outHeight;
			int pictureSize = imageWidth * imageHeight;

			int screenWidth = DeviceUtils.getScreenWidth();
			int screenHeight = DeviceUtils.getScreenHeight();

			int screenSize = screenWidth * screenHeight;

			if ((pictureSize >= 0) && (pictureSize <= screenSize)) {
				options.inSampleSize = 1;
			} else if ((pictureSize > screenSize)
					&& (pictureSize <= screenSize * 4)) {
				options.inSampleSize = 2;
			} else {
				options.inSampleSize = 4;
			}

			new StringBuilder().append(
					"vera:: image width = ").append(imageWidth).append(
					", height = ").append(imageHeight).append(
					", imSampleSize = ").append(options.inSampleSize);

			options.inJustDecodeBounds = false;
			// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			// The bounds pass used up the stream, so the entry is reopened for the real decode.
			is.close();
			is = zipFile.getInputStream(entry);
			bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * get content(paragraph or image) in page
	 */
	public ContentBlock getPage(int pageNumber, int lineNumber) {
		// A block's link is first looked up whole in anchorMap, then by the part before "#":
		// "ch2.xhtml#note1" falls back to "ch2.xhtml". The result, possibly null, is set on the
		// block.
		ContentBlock block = currentParser.getBlock(pageNumber, lineNumber);
		if (block != null) {
			String uri = block.getUrl();
			if (uri != null ) {
				ChapterPosition position = anchorMap.get(uri);
				if (position == null && uri.contains("#")) {
					String[] unit = uri.split("#");
					position = anchorMap.get(unit[0]);
				}
				block.setPosition(position);
			}
		}
		return block;
	}

	/**
	 * get path list from package.opf
	 */
	public List<String> getResourcePaths() {
		return opfPackage.getTags();
	}

	public List<ContentBlock> getPagesOfChapter(int chapterIndex) {
		List<ContentBlock> chapterList = null;
		if (currentParser != null) {
			chapterList = currentParser.getPages(chapterIndex);
		}
		return chapterList;
	}

	/**
	 * get book information from package.opf
	 * 
	 * @return book information
	 */
	public BookInfo getOpfPackage() {
		return opfPackage;
	}



	/**
	 * Sums page counts for keys 0 up to the map's size minus one; null entries are removed and add
	 * nothing.
	 */
	public int getTotalPageCount() {
		int totalPageCount = 0;
		for (int i = 0; i < chapterParsers.size(); i++) {
			ChapterParser parse = chapterParsers.get(i);
			if (parse == null) {
				new StringBuilder().append(
						"Nadia: Here has error in chapter ")
						.append(i).append(" parser == null");
				chapterParsers.remove(i);
			} else {
				int pageCount = getPageCount(i);
				totalPageCount += pageCount;
			}
		}
		return totalPageCount;
	}

	public List<CharPosition> getPages() {
		return currentParser.pageChars;
	}

	public long getCurrentOffset() {
		long offset = -1;
		if (currentParser != null) {
			offset = currentParser.getOffset();
		}
		return offset;
	}

	public long getCurrentEnd() {
		long end = -1;
		if (currentParser != null) {
			end = currentParser.getEnd();
		}
		return end;
	}

	public List<BoxBackgroundPainter> getChapterList() {
		return currentParser.getBoxes();
	}

	public ConcurrentHashMap<String, ChapterPosition> getAnchorMap() {
		return anchorMap;
	}

	/**
	 * Setting closed first stops any loop in parseChapters that is still running. currentParser is
	 * normally also in the map, so it may be closed twice. The archive is closed last, which
	 * releases the book file.
	 */
	public void close() {
		closed = true;
		anchorMap.clear();
		for (Map.Entry<Integer, ChapterParser> entry : chapterParsers
				.entrySet()) {
			entry.getValue().close();
		}
		chapterParsers.clear();
		if (currentParser != null) {
			currentParser.close();
		}
		try {
			zipFile.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Releases ChapterParser's shared cache, makes any running parseChapters loop return false
	 * before its next chapter, and pauses every stored parser.
	 */
	public void pause() {
		ChapterParser.releaseCache();
		paused = true;
		for (Map.Entry<Integer, ChapterParser> entry : chapterParsers
				.entrySet()) {
			entry.getValue().pause();
		}
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isClosed() {
		return closed;
	}
}
