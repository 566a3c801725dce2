/*
 * Finds chapter headings in a plain-text book. It memory-maps the file and splits it into lines by
 * raw newline bytes for the detected encoding. Each short line is decoded and matched against a
 * heading pattern. Every match becomes a ChapterInfo that holds the heading text and the byte
 * offset where its line starts. All matches are written to ContentTxtDao in one transaction before
 * the list is returned.
 */
package com.mivaro.mobile.subook.core.loader;

import com.mivaro.mobile.subook.dao.ContentTxtDao;
import com.mivaro.mobile.subook.model.reader.ChapterInfo;
import com.mivaro.mobile.subook.utils.PinyinUtils;
import com.mivaro.mobile.subook.utils.b.RandomReadFile;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字节流扫描章节
 * 
 */
public final class ChapterScanner {
	private long bookId;
	/** 文件大小 */
	private int length;
	/** 文件当前读取的位置 */
	private int position;
	/** 文件编码 */
	private String encoding;
	/** 文件映射的缓冲区 */
	private MappedByteBuffer buffer;

	/**
	 * If mapping fails, the exception is swallowed, buffer stays null and length becomes 0, so
	 * parseChapters scans nothing and returns an empty list.
	 */
	public ChapterScanner(File file, long bookId) {
		long fileLength = file.length();
		try {
			this.buffer = new RandomReadFile(file, "r").getChannel().map(
					FileChannel.MapMode.READ_ONLY, 0, fileLength);
		} catch (IOException e) {
		}
		this.length = buffer == null ? 0 : (int) fileLength;
		this.encoding = PinyinUtils.detectEncoding(file);
		this.bookId = bookId;
	}

	/**
	 * Returns the bytes of one line starting at position, including its newline. UTF-16 steps two
	 * bytes at a time and looks for the newline code unit in that encoding's byte order; any other
	 * encoding looks for a single 0x0A byte. Example in UTF-8: the bytes "ab\n" at offset 0 give
	 * end 3 and a 3-byte array.
	 */
	private byte[] readLineBytes(int position) {
		int end = position;
		if (encoding.equals("UTF-16LE")) {
			while (end < length - 1) {
				byte b1 = buffer.get(end++);
				byte b2 = buffer.get(end++);
				if (b1 == '\n' && b2 == 0)
					break;
			}
		} else if (encoding.equals("UTF-16BE")) {
			while (end < length - 1) {
				byte b1 = buffer.get(end++);
				byte b2 = buffer.get(end++);
				if (b1 == 0 && b2 == '\n')
					break;
			}
		} else {
			while (end < length) {
				if (buffer.get(end++) == '\n')
					break;
			}
		}
		// Only reached when the loop did not run, as in UTF-16 with one byte left at length - 1;
		// that byte is then returned so the caller still advances.
		if (end == position)
			end = length;
		int len = end - position;
		byte[] bytes = new byte[len];
		for (int i = 0; i < len; i++)
			bytes[i] = buffer.get(position + i);
		return bytes;
	}

	public final List<ChapterInfo> parseChapters() {
		long start = System.currentTimeMillis();
		List<ChapterInfo> chapters = new ArrayList<ChapterInfo>();
		Pattern chapterPattern = Pattern
				.compile(".{0,4}\u7b2c(.{1,5})(\u7ae0|\u8282|\u96c6|\u5377|\u90e8|\u7bc7|\u56de|\u66f2|\u8bb0)");
		while (position < length) {
			byte[] bytes = this.readLineBytes(position);
			// Lines of 90 bytes or more are never taken as headings but still advance position.
			if (bytes.length < 90) {
				try {
					String line = new String(bytes, encoding);
					Matcher matcher = chapterPattern.matcher(line);
					if (matcher.find()) {
						ChapterInfo chapter = new ChapterInfo();
						// trim only strips characters up to U+0020, so the ideographic space
						// U+3000 is turned into a plain space first.
						chapter.setChapterName(line.replace((char) 0x3000, ' ').trim());
						// The mark is the byte offset of the line start, not a character index.
						chapter.setMarkPos(position);
						chapter.setChapterPrice(-1.0F);
						chapters.add(chapter);
					}
				} catch (UnsupportedEncodingException e) {
				}
			}
			position += bytes.length;
		}
		// All rows are inserted inside one database transaction and committed together.
		ContentTxtDao.getInstance().db.beginTransaction();
		for (ChapterInfo chapterInfo : chapters) {
			ContentTxtDao.getInstance().insertContent(bookId, chapterInfo);
		}
		ContentTxtDao.getInstance().db.setTransactionSuccessful();
		ContentTxtDao.getInstance().db.endTransaction();
		new StringBuilder("end:").append(System.currentTimeMillis() - start);
		return chapters;
	}

}
