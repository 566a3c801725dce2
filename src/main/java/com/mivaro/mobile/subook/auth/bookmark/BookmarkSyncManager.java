/*
 * Keeps a user's bookmarks and excerpts in the local book_mark table and mirrors each change to
 * the server. addBookmark, updateBookmark and deleteBookmark write the row first with a pending
 * action flag, then start a BookmarkSyncThread with a task code; rows that are local-only or trial
 * never go to the server. The static helpers are the thread's side of the exchange:
 * buildUploadJson packs pending rows into a batch request, applyMarkResponse stores the server id
 * and timestamp after a single call, and applyRemoteChanges merges server lists back into the
 * table. The server timestamps for each book are kept on its ShelfBook and persisted through
 * BookshelfManager.
 */
package com.mivaro.mobile.subook.auth.bookmark;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.auth.SessionCallback;
import com.mivaro.mobile.subook.core.PositionCodec;
import com.mivaro.mobile.subook.dao.BookMarkDao;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.Bookmark;
import com.mivaro.mobile.subook.model.MarkType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.model.SyncType;
import com.mivaro.mobile.subook.utils.DateUtil;
import com.mivaro.mobile.subook.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标记/摘录同步
 */
public final class BookmarkSyncManager implements SessionCallback {
	
	private final String logTag;
	
	/**
	 * Task codes handed to BookmarkSyncThread; the values 1 to 5 set in the constructor must match
	 * the case labels in that thread's run switch, which also uses 1 and 5 as literals.
	 */
	private final int TASK_UPLOAD_BATCH;
	/*增加*/
	private final int TASK_ADD;
	/*删除*/
	private final int TASK_DELETE;
	/*修改*/
	private final int TASK_UPDATE;
	/*下载*/
	private final int TASK_DOWNLOAD;
	
	public BookmarkSyncManager() {
		logTag = "-----BookMark-----";
		TASK_UPLOAD_BATCH = 1;
		TASK_ADD = 2;
		TASK_DELETE = 3;
		TASK_UPDATE = 4;
		TASK_DOWNLOAD = 5;
	}
	
	/**
	 * 获取pos之间的标记记录 主要用于判断pos位置是否已经标记过
	 * 
	 * @param chapterId			章节ID
	 * @param pageStartPos		起始位置
	 * @param pageEndPos		结束位置
	 * @param type		类型
	 * @param bookId			书籍ID
	 * @return
	 *            List<Bookmark>
	 */
	public static List<Bookmark> loadBookmarksByRange(int chapterId,long pageStartPos,long pageEndPos,int type,
			long bookId,String userId,int bookType) {
		StringBuffer sb = new StringBuffer();
		sb.append("get bookMarks : ").append("userId").append("---").append(userId).append(", ")
				.append("bookId").append("---").append(bookId).append(", ").append("type")
				.append("---").append(type).append(", ")
				.append("pageStartPos").append("---").append(pageStartPos).append(", ")
				.append("pageEndPos").append("---").append(pageEndPos);
		// The DAO query does all the range matching; this method only forwards the chapter,
		// positions, type, book and user filters.
		return BookMarkDao.getInstance().findOverlappingMarks(chapterId,
				pageStartPos, pageEndPos, type, bookId, userId,bookType);
	}

	/**
	 * 获取某书的标记/摘录列表
	 * 
	 * @param bookId
	 *            书籍ID
	 * @param type
	 *            标记类型
	 * @return List<Bookmark>
	 */
	public static List<Bookmark> loadBookmarks(
			String userId, long bookId, int type, int bookType) {

		StringBuffer sb = new StringBuffer();
		sb.append("get bookMarks : ").append("userId").append("---").append(userId).append(", ")
				.append("bookId").append("---").append(bookId).append(", ").append("type")
				.append("---").append(type).append(", ").append("bookType")
				.append("---").append(bookType);
		return BookMarkDao.getInstance().findMarksByBook(userId,bookId, type, bookType);
	}
	
	/**
	 * 更新标记/摘录云端ID，更新时间，云端是否有修改
	 * @param response
	 * @param shelfBook
	 * @param mark
	 */
	public static void applyMarkResponse(JSONObject response,ShelfBook shelfBook,Bookmark mark) {
		boolean updateMarks = false;
		// Any missing or mistyped key throws JSONException and silently skips every later step;
		// for example, a response without markId leaves the row unsaved with its old flag and the
		// timestamp unchanged.
		try {
			// Marks and excerpts use separate response keys and separate ShelfBook timestamps; any
			// type other than MARK is treated as an excerpt.
			if(mark.getType() == MarkType.MARK.code) {
				mark.setOnlineId(response.getLong("markId"));
				shelfBook.setMarkUpdateTime(response.getLong("markTimeStamp"));
				// The new server timestamp is persisted on the shelf record, and later requests
				// for this book send it back.
				BookshelfManager.updateMarkTime(shelfBook,MarkType.MARK.code);
				updateMarks = response.getBoolean("needUpdateMarkList");
			} else {
				mark.setOnlineId(response.getLong("excerptId"));
				shelfBook.setDigestUpdateTime(response.getLong("excerptTimeStamp"));
				BookshelfManager.updateMarkTime(shelfBook,MarkType.DIGEST.code);
				updateMarks = response.getBoolean("needUpdateExcerptList");
			}
			// Clearing the pending flag only after the server id is set marks the row as synced.
			mark.setActionFlag(ActionFlag.NO_ACTION.code);
			BookMarkDao.getInstance().updateBookMark(mark);
			if (updateMarks) {
				applyRemoteChanges(response, mark.getType(), shelfBook);
			}
		} catch (JSONException e) {
		}
	}
	
	/**
	 * 根据Bookmark获取数据库中对应Id
	 * @param mark
	 * @return 未找到时为-1
	 */
	public static long findRemoteId(Bookmark mark) {
		Bookmark found = BookMarkDao.getInstance().findExact(mark);
		// Returns the local database id of the row that findExact matches, not the server id; -1
		// means there is no match.
		return found != null ? found.getId() : -1L;
	}
	
	/**
	 * 批量上传的标记/摘录按书籍组装为JSON
	 * 
	 * @param bookmarks 标记/摘录
	 * @return JSON字符串，出错时为空串
	 */
	static String buildUploadJson(List<Bookmark> bookmarks) {
		String json = "";
		// There is one JSON object per book, keyed by book id, so rows for the same book share one
		// entry; the final array follows HashMap order, not input order.
		Map<Long, JSONObject> map = new HashMap<Long, JSONObject>();
		try {
			JSONObject bookJson = null;
			for (Bookmark bookmark : bookmarks) {
				bookJson = map.get(bookmark.getBookId());
				if (bookJson == null) {
					bookJson = new JSONObject();
					bookJson.put("bookId",bookmark.getBookId());
					// Both arrays are created up front, so a book with only marks still sends an
					// empty excerptList.
					bookJson.put("markList", new JSONArray());
					bookJson.put("excerptList", new JSONArray());
					map.put(bookmark.getBookId(), bookJson);
				}
				if (bookmark.getType() == MarkType.MARK.code) {
					JSONArray markArray = bookJson.getJSONArray("markList");
					JSONObject markJson = new JSONObject();
					// Only ADD and DELETE set behaviour (1 and 2); a row with any other flag is
					// still sent, carrying just fileType and updateTime.
					if (bookmark.getActionFlag() == ActionFlag.ADD.code) {
						markJson.put("behaviour", 1);
						markJson.put("chapterId", bookmark.getChapterId());
						// The paragraph number is the start position divided by 10^10 with a
						// truncating cast, so a position of 30000000000 gives paraNo 3; slice and
						// offset come from PositionCodec's middle and last fields.
						markJson.put("paraNo",(int)(bookmark.getStartPos()/10000000000L));
						markJson.put("markSlice",PositionCodec.getMiddleField(bookmark.getStartPos()));
						markJson.put("sliceOffset",PositionCodec.getLastField(bookmark.getStartPos()));
						// Content is cut to its first 1000 characters and must not be null, since
						// length() is called on it.
						if(bookmark.getContent().length() > 1000){
							markJson.put("markTitle", bookmark.getContent().substring(0, 1000));
						}else{
							markJson.put("markTitle", bookmark.getContent());
						}
					} else if (bookmark.getActionFlag() == ActionFlag.DELETE.code) {
						markJson.put("behaviour", 2);
						markJson.put("markId",bookmark.getOnlineId());
					}
					markJson.put("fileType",bookmark.getBookType());
					markJson.put("updateTime",DateUtil.formatTime(bookmark.getUpdateTime()));
					markArray.put(markJson);
				} else {
					JSONArray excerptArray = bookJson.getJSONArray("excerptList");
					JSONObject digestJson = new JSONObject();
					if (bookmark.getActionFlag() == ActionFlag.ADD.code) {
						digestJson.put("behaviour", 1);
						digestJson.put("chapterId", bookmark.getChapterId());
						digestJson.put("beginParaNo", (int)(bookmark.getStartPos()/10000000000L));
						digestJson.put("beginSlice", PositionCodec.getMiddleField(bookmark.getStartPos()));
						digestJson.put("beginOffset", PositionCodec.getLastField(bookmark.getStartPos()));
						digestJson.put("endParaNo", (int)(bookmark.getEndPos()/10000000000L));
						digestJson.put("endSlice", PositionCodec.getMiddleField(bookmark.getEndPos()));
						digestJson.put("endOffset", PositionCodec.getLastField(bookmark.getEndPos()));
						
						String excerptTitle = bookmark.getContent();
						if(bookmark.getContent().length() > 1000){
							digestJson.put("excerptTitle", excerptTitle.substring(0, 1000));
						}else{
							digestJson.put("excerptTitle", excerptTitle);
						}
						digestJson.put("excerptComment", bookmark.getComment());
					} else if (bookmark.getActionFlag() == ActionFlag.DELETE.code) {
						digestJson.put("behaviour", 2);
						digestJson.put("excerptId",bookmark.getOnlineId());
					}
					digestJson.put("fileType", bookmark.getBookType());
					digestJson.put("updateTime",DateUtil.formatTime(bookmark.getUpdateTime()));
					excerptArray.put(digestJson);
				}
			}
		} catch (JSONException e) {
			// A JSON error discards everything built so far and returns the empty string, which
			// the batch upload treats as nothing to send.
			return json;
		}
		JSONArray bookArray = new JSONArray();
		for(Long bookId : map.keySet()){
			bookArray.put(map.get(bookId));
		}
		json = bookArray.toString();
		return json;
	}
	
	/**
	 * 应用云端修改
	 * @param response
	 * @param type
	 * @param shelfBook
	 * @throws JSONException
	 */
	static void applyRemoteChanges(JSONObject response, int type,
			ShelfBook shelfBook) throws JSONException {
		JSONArray jsonArray = null;
		if (type == MarkType.MARK.code) {
			// Marks arrive under bookmarkList and excerpts under excerptList; callers pass the
			// matching type.
			jsonArray = response.getJSONArray("bookmarkList");
		} else {
			jsonArray = response.getJSONArray("excerptList");
		}
		int size = jsonArray.length();
		Bookmark bookmark = null;
		// A bad entry throws out of the loop, leaving the earlier entries already written.
		for (int i = 0; i < size; i++) {
			bookmark = new Bookmark(jsonArray.getJSONObject(i));
			bookmark.setUserId(shelfBook.getUserId());
			// The online id is the merge key within the user and book: an unseen id inserts a new
			// row, and a known one overwrites the stored row. The parsed entry's user is first
			// replaced by the shelf book's user.
			if (BookMarkDao.getInstance().findBookMark(
					shelfBook.getUserId(), shelfBook.getBookId(),
					bookmark.getOnlineId()) == null) {
				BookMarkDao.getInstance().insertBookMark(bookmark);
			} else {
				BookMarkDao.getInstance().updateBookMark(bookmark);
			}
		}
	}
	
	/**
	 * 添加标记/摘录，标记数已满时返回false
	 * 
	 * @param mark
	 */
	public final boolean addBookmark(Bookmark mark) {
		List<?> bookMarks = loadBookmarks(mark.getUserId(), mark.getBookId(),
				mark.getType(), mark.getBookType());
		// Only plain marks are capped, at 20 per book; excerpts have no limit here. With 20 stored
		// marks, a 21st shows the mark_full toast and returns false without writing.
		if (mark.getType() == MarkType.MARK.code && bookMarks.size() >= 20) {
			ToastUtil.showToastRes(R.string.mark_full);
			return false;
		}
		// Local-only or trial rows are inserted as they are and never sent to the server.
		if (mark.getOnlineId() == SyncType.LOCAL.code || mark.getActionFlag() == ActionFlag.TRIAL.code) {
			BookMarkDao.getInstance().insertBookMark(mark);
		} else {
			mark.setActionFlag(ActionFlag.ADD.code);
			BookMarkDao.getInstance().insertBookMark(mark);
			// The row is read back after the insert, so the thread works with the stored copy
			// rather than the caller's object.
			Bookmark saved = BookMarkDao.getInstance().findExact(mark);
			new BookmarkSyncThread(this, saved, TASK_ADD).start();
		}
		return true;
	}

	@Override
	public final void onSessionStart() {

	}

	@Override
	public final void onSessionRefresh() {

	}

	@Override
	public final void onSessionEnd() {

	}
	
	/**
	 * 更新标记/摘录
	 * @param mark
	 */
	public final void updateBookmark(Bookmark mark) {
		// Local or trial rows just have their flag reset to NO_ACTION and stay off the server.
		if (mark.getOnlineId() == SyncType.LOCAL.code || mark.getActionFlag() == ActionFlag.TRIAL.code) {
			mark.setActionFlag(ActionFlag.NO_ACTION.code);
			BookMarkDao.getInstance().updateBookMark(mark);
		} else {
			// A row still flagged ADD is sent again as an add and keeps its flag, instead of
			// becoming an update.
			if (mark.getActionFlag() == ActionFlag.ADD.code){
				BookMarkDao.getInstance().updateBookMark(mark);
				new BookmarkSyncThread(this, mark, TASK_ADD).start();
			} else {
				mark.setActionFlag(ActionFlag.UPDATE.code);
				BookMarkDao.getInstance().updateBookMark(mark);
				new BookmarkSyncThread(this, mark, TASK_UPDATE).start();
			}
		}
	}
	
	/**
	 * 删除标记/摘录
	 * @param mark
	 */
	public final void deleteBookmark(Bookmark mark) {
		// Local or trial rows are deleted from book_mark by their local _id at once. Other rows
		// are only flagged DELETE here, and the thread removes them by online id once the server
		// confirms.
		if (mark.getOnlineId() == SyncType.LOCAL.code || mark.getActionFlag() == ActionFlag.TRIAL.code) {
			BookMarkDao dao = BookMarkDao.getInstance();
			long id = mark.getId();
			dao.db.delete("book_mark", "_id=?", new String[]{String.valueOf(id)});
		}  else {
			mark.setActionFlag(ActionFlag.DELETE.code);
			BookMarkDao.getInstance().updateBookMark(mark);
			new BookmarkSyncThread(this, mark, TASK_DELETE).start();
		}
	}
	
	/**
	 * Starts the download task, which fetches this book's mark and excerpt lists and merges them.
	 */
	public final void syncFromServer(ShelfBook shelfBook) {
		new BookmarkSyncThread(this, shelfBook).start();
	}

}
