/*
 * Caches a plain-text book's chapter table, holding each chapter's name and mark position, in
 * content_txt and returns it for the reader. insertContent writes one chapter through a reusable
 * compiled statement. listContent reads the cached rows and, when there are none, scans the book
 * file with ChapterScanner instead.
 */
package com.mivaro.mobile.subook.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.mobile.subook.core.loader.ChapterScanner;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.model.reader.ChapterInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ContentTxtDao extends BaseDao {

	private static ContentTxtDao instance = null;

	/**
	 * Compiled on the first insertContent call and reused for every later insert.
	 */
	private SQLiteStatement insertStatement;

	private ContentTxtDao() {

	}

	public static ContentTxtDao getInstance() {
		if (instance == null) {
			instance = new ContentTxtDao();
		}
		return instance;
	}

	/**
	 * INSERT OR IGNORE skips a row that conflicts with a table constraint; executeInsert then
	 * returns -1, and otherwise the new row id. Bind slots 1 to 3 follow the column list: book id,
	 * chapter name, mark position.
	 */
	public final long insertContent(long bookID,
			ChapterInfo chpater) {

		if (insertStatement == null) {
			StringBuilder buf = new StringBuilder(256);
			buf.append("INSERT OR IGNORE INTO content_txt (book_id,chapter_name,chapter_pos)");
			buf.append("VALUES (?,?,?)");
			String sql = buf.toString();

			insertStatement = db.compileStatement(sql);
		}

		insertStatement.bindLong(1, bookID);
		insertStatement.bindString(2, chpater.getChapterName());
		insertStatement.bindLong(3, chpater.getMarkPos());

		return insertStatement.executeInsert();

	}

	public final List<ChapterInfo> listContent(ShelfBook shelfBook) {
		List<ChapterInfo> contentTxts = new ArrayList<ChapterInfo>();

		StringBuilder buf = new StringBuilder(256);
		buf.append("SELECT chapter_name,chapter_pos ");
		buf.append("FROM content_txt ");
		buf.append("WHERE book_id = ").append(shelfBook.getBookId());

		String querySql = buf.toString();
		Cursor cursor = db.rawQuery(querySql, null);
		while (cursor.moveToNext()) {
			ChapterInfo chapter = new ChapterInfo();
			chapter.setChapterName(cursor.getString(0));
			chapter.setMarkPos(cursor.getLong(1));
			// Sets a price of -1 on each cached chapter read here.
			chapter.setChapterPrice(-1.0F);
			contentTxts.add(chapter);
		}
		cursor.close();

		// nothing cached yet: scan the book file for chapters
		if (contentTxts.size() == 0) {
			File bookFile = new File(shelfBook.getBook().getLocalPath());
			ChapterScanner scanner = new ChapterScanner(bookFile, shelfBook.getBookId());
			// Scanned chapters are returned but not written to content_txt here.
			contentTxts.addAll(scanner.parseChapters());
		}

		return contentTxts;
	}

}
