/*
 * Persists bookmarks in the book_mark table and answers the reader's queries about them. Locally,
 * a mark is keyed by user, book, book type, mark type, chapter and start and end position;
 * updateBookMark and findExact both match on that key. The action_flag column holds ActionFlag
 * codes: the book and overlap lookups skip rows flagged DELETE, findMarksByUser returns rows
 * flagged ADD or DELETE, and deleteByOnlineId removes rows outright. Both cursor converters read
 * columns in bookMarkColumns order and close the cursor.
 */
package com.mivaro.mobile.subook.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.Bookmark;

import java.util.ArrayList;
import java.util.List;

public final class BookMarkDao extends BaseDao {
	private final String tag = "-----BookMark-DAO-----";
	private static BookMarkDao instance = null;

	public BookMarkDao() {

	}

	/**
	 * Lazy singleton without locking; the public constructor also allows separate instances, each
	 * taking a handle through BaseDao.
	 */
	public static BookMarkDao getInstance() {
		if (instance == null) {
			instance = new BookMarkDao();
		}
		return instance;
	}

	/**
	 * Returns the first row only, or null if there is none, so callers that sort by update_time
	 * descending get the newest match.
	 */
	private static Bookmark cursorToBookMark(Cursor cursor) {
		Bookmark bm = null;
		if (cursor.moveToFirst()) {
			bm = new Bookmark();
			bm.setId(cursor.getLong(0));
			bm.setOnlineId(cursor.getLong(1));
			bm.setTitle(cursor.getString(2));
			bm.setUserId(cursor.getString(3));
			bm.setBookId(cursor.getLong(4));
			bm.setChapterId(cursor.getInt(5));
			bm.setStartPos(cursor.getLong(6));
			bm.setEndPos(cursor.getLong(7));
			bm.setUpdateTime(cursor.getLong(8));
			bm.setType(cursor.getInt(9));
			bm.setPercent(cursor.getFloat(10));
			bm.setActionFlag(cursor.getInt(11));
			bm.setBookType(cursor.getInt(12));
			bm.setContent(cursor.getString(13));
			bm.setComment(cursor.getString(14));
			bm.setBookTitle(cursor.getString(15));
			bm.setBookAuthor(cursor.getString(16));
			new StringBuilder("get——")
					.append(bm.toString());
		}
		cursor.close();
		return bm;
	}
	/**
	 * Collects every remaining row; an empty result gives an empty list, never null.
	 */
	private static List<Bookmark> cursorToBookMarkList(Cursor cursor){
		List<Bookmark> bmList = new ArrayList<Bookmark>();
		while (cursor.moveToNext()) {
			Bookmark bm = new Bookmark();
			bm.setId(cursor.getLong(0));
			bm.setOnlineId(cursor.getLong(1));
			bm.setTitle(cursor.getString(2));
			bm.setUserId(cursor.getString(3));
			bm.setBookId(cursor.getLong(4));
			bm.setChapterId(cursor.getInt(5));
			bm.setStartPos(cursor.getLong(6));
			bm.setEndPos(cursor.getLong(7));
			bm.setUpdateTime(cursor.getLong(8));
			bm.setType(cursor.getInt(9));
			bm.setPercent(cursor.getFloat(10));
			bm.setActionFlag(cursor.getInt(11));
			bm.setBookType(cursor.getInt(12));
			bm.setContent(cursor.getString(13));
			bm.setComment(cursor.getString(14));
			bm.setBookTitle(cursor.getString(15));
			bm.setBookAuthor(cursor.getString(16));			
			bmList.add(bm);
		}
		cursor.close();
		return bmList;
	}

	/**
	 * The index order here must match the getters in both converters.
	 */
	private static String[] bookMarkColumns() {
		String[] columns = { "_id", "online_id",
				"title", "user_id",
				"book_id", "chapter_id",
				"start_pos", "end_pos",
				"update_time", "type",
				"percent", "action_flag",
				"book_type", "content",
				"comment", "book_title",
				"book_author" };
		return columns;
	}

	/**
	 * 通过用户ID、电子书ID、订购ID，查询最新的未删除标签
	 * 
	 * @param userID 用户ID
	 * @param bookID 电子书ID或纸书ID
	 * @param onlineID 订购ID
	 * @return Bookmark
	 */
	public Bookmark findBookMark(String userID, long bookID,long onlineID) {
		String[] columns = bookMarkColumns();
		// Sorting by update_time descending lets cursorToBookMark pick the most recent mark. The
		// flag filter uses less-than, so only codes below DELETE qualify.
		Cursor cursor = db.query("book_mark", columns,
				"user_id=? and book_id=? and online_id=? and action_flag <?",
				new String[] { userID, String.valueOf(bookID),
						String.valueOf(onlineID),
						String.valueOf(ActionFlag.DELETE.code) }, null,
				null, "update_time DESC");
		return cursorToBookMark(cursor);
	}

	/**
	 * 查询本地存在的重合标签（断点）
	 * 
	 * @param chapterID 章节ID
	 * @param startPos 开始位置
	 * @param endPos 结束位置
	 * @param type 标签类型
	 * @param bookId 电子书ID
	 * @param userId 用户ID
	 * @param bookType 电子书类型
	 * @return List<Bookmark>所有重合的标签
	 */
	public   List<Bookmark> findOverlappingMarks(int chapterID,long startPos, long endPos,
			int type, long bookId, String userId, int bookType) {
		List<Bookmark> bmList = null;
		String[] columns = bookMarkColumns();
		// A point mark, with equal start and end, matches only marks in the same chapter that
		// start at exactly that position.
		if (startPos == endPos) {
			bmList = cursorToBookMarkList(db.query(
					"book_mark",
					columns,
					"book_type=? and user_id=? and book_id=? and type=? and action_flag<? and chapter_id =? and start_pos=? ",
					new String[] { String.valueOf(bookType),
							userId,  String.valueOf(bookId),
							String.valueOf(type),
							String.valueOf(ActionFlag.DELETE.code),
							String.valueOf(chapterID), String.valueOf(startPos) },
					null, null, null));
		} else {
			// A range from s to e overlaps a stored mark when the mark's start lies in [s, e), its
			// end lies in [s, e], or it starts before s and ends after e. With s=10 and e=20,
			// marks 5..15 and 0..10 match through the end clause, 5..25 matches through the last
			// clause, and 20..30 matches none.
			String selection = new StringBuffer()
					.append(
							"book_type=? and user_id=? and book_id=? and type=? and action_flag<>? and chapter_id =?")
					.append(" and ((")
					.append("start_pos")
					.append(">=? and ")
					.append("start_pos")
					.append("<?) or (")
					.append("end_pos")
					.append(">=? and ")
					.append("end_pos")
					.append("<=?) or (")
					.append("start_pos")
					.append("<? and ")
					.append("end_pos")
					.append(">?))")
					.toString();

			// The twelve arguments follow the placeholders in order, with start and end repeated
			// once for each clause.
			bmList = cursorToBookMarkList(db.query("book_mark",columns, selection,
					new String[]{ String.valueOf(bookType),
							userId,  String.valueOf(bookId),
							String.valueOf(type),
							String.valueOf(ActionFlag.DELETE.code),
							String.valueOf(chapterID), String.valueOf(startPos),
							String.valueOf(endPos), String.valueOf(startPos),
							String.valueOf(endPos), String.valueOf(startPos),
							String.valueOf(endPos) },
					null, null, null));
		}
		return bmList;
	}

	/**
	 * 查询本地该用户处于新增或删除状态的标签
	 * 
	 * @param userId 用户ID
	 * @return List<Bookmark>该用户的标签
	 */
	public  List<Bookmark> findMarksByUser(String userId) {
		String[] columns = bookMarkColumns();
		// Rows still flagged ADD or DELETE are returned, newest first.
		Cursor cursor = db.query("book_mark", columns,
				"user_id=? and action_flag in(?,?)", new String[] { userId,
						String.valueOf(ActionFlag.ADD.code),
						String.valueOf(ActionFlag.DELETE.code) }, null,
				null, "update_time DESC");

		return cursorToBookMarkList(cursor);
	}

	/**
	 * 查询本地指定电子书内所有未删除的标签
	 * 
	 * @param userId 用户ID
	 * @param bookId 电子书ID
	 * @param type 标签类型
	 * @param bookType 电子书类型
	 * @return List<Bookmark>标签列表
	 */
	public List<Bookmark> findMarksByBook(String userId, long bookId,
			int type, int bookType) {
		String[] columns = bookMarkColumns();
		// Skips DELETE-flagged marks and sorts the newest first.
		Cursor cursor = db.query("book_mark", columns,
				"user_id=? and book_id=? and type=? and book_type=? and action_flag<>?",
				new String[] { userId, String.valueOf(bookId),
						String.valueOf(type), String.valueOf(bookType),
						String.valueOf(ActionFlag.DELETE.code) }, null,
				null, "update_time DESC");
		return cursorToBookMarkList(cursor);
	}



	/**
	 * 通过服务器返回的标签ID，删除本地相应的标签信息
	 * 
	 * @param onlineId 服务器返回的标签ID
	 */
	public void deleteByOnlineId(long onlineId) {
		// Removes the row outright, unlike the DELETE action flag that the other queries filter
		// on.
		db.delete("book_mark",
				"online_id=?", new String[] { String
						.valueOf(onlineId) });
	}

	/**
	 * Every field except _id is written, so the table assigns the row id. No duplicate check is
	 * made here; findExact finds an existing row with the same key.
	 */
	public void insertBookMark(Bookmark bookMark) {
		ContentValues values = new ContentValues();
		values.put("online_id", bookMark.getOnlineId());
		values.put("title", bookMark.getTitle());
		values.put("user_id", bookMark.getUserId());
		values.put("book_id", bookMark.getBookId());
		values.put("chapter_id", bookMark.getChapterId());
		values.put("start_pos", bookMark.getStartPos());
		values.put("end_pos", bookMark.getEndPos());
		values.put("update_time", bookMark.getUpdateTime());
		values.put("type", bookMark.getType());
		values.put("percent", bookMark.getPercent());
		values.put("action_flag", bookMark.getActionFlag());
		values.put("book_type", bookMark.getBookType());
		values.put("content", bookMark.getContent());
		values.put("comment", bookMark.getComment());
		values.put("book_title", bookMark.getBookTitle());
		values.put("book_author", bookMark.getBookAuthor());
		new StringBuilder("insert——").append(bookMark.toString());
		db.insert("book_mark", null, values);
	}

	
	/**
	 * Returns the mark whatever its action flag.
	 */
	public Bookmark findById(long id) {
		String[] columns = bookMarkColumns();
		Cursor cursor = db.query("book_mark", columns,
				"_id=?", new String[] { String.valueOf(id) },
				null, null, null);
		return cursorToBookMark(cursor);
	}

	/**
	 * Rows are matched on the seven key fields taken from this same Bookmark. The key values
	 * written back are therefore unchanged, and only the other columns, such as action_flag,
	 * percent and online_id, actually change. If no row matches, nothing is written.
	 */
	public void updateBookMark(Bookmark b) {
		ContentValues values = new ContentValues();
		values.put("online_id", b.getOnlineId());
		values.put("title", b.getTitle());
		values.put("user_id", b.getUserId());
		values.put("book_id", b.getBookId());
		values.put("chapter_id", b.getChapterId());
		values.put("start_pos", b.getStartPos());
		values.put("end_pos", b.getEndPos());
		values.put("update_time", b.getUpdateTime());
		values.put("type", b.getType());
		values.put("percent", b.getPercent());
		values.put("action_flag", b.getActionFlag());
		values.put("book_type", b.getBookType());
		values.put("content", b.getContent());
		values.put("comment", b.getComment());
		values.put("book_title", b.getBookTitle());
		values.put("book_author", b.getBookAuthor());
		db.update("book_mark", values,
				"user_id=? and book_id=? and book_type=? and type=? and chapter_id=? and start_pos=? and end_pos=?",
				new String[] { b.getUserId(), String.valueOf(b.getBookId()),
						String.valueOf(b.getBookType()),
						String.valueOf(b.getType()),
						String.valueOf(b.getChapterId()),
						String.valueOf(b.getStartPos()),
						String.valueOf(b.getEndPos()) });
	}

	
	/**
	 * Matches the same seven-field key as updateBookMark, with no filter on action flag, and
	 * returns only the first match or null.
	 */
	public Bookmark findExact(Bookmark bookMark) {
		String[] columns = bookMarkColumns();
		Cursor cursor = db
				.query(
						"book_mark",
						columns,
						"user_id=? and book_id=? and book_type=? and type=? and chapter_id=? and start_pos=? and end_pos=?",
						new String[] { bookMark.getUserId(),
								String.valueOf(bookMark.getBookId()),
								String.valueOf(bookMark.getBookType()),
								String.valueOf(bookMark.getType()),
								String.valueOf(bookMark.getChapterId()),
								String.valueOf(bookMark.getStartPos()),
								String.valueOf(bookMark.getEndPos()) }, null,
						null, null);
		return cursorToBookMark(cursor);
	}

}
