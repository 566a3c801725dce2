/*
 * Keeps the user's bookshelf consistent across three places: the shelf tables reached through
 * BookshelfDao and related DAOs, the in-memory top-level list `books` that the shelf screen reads,
 * and the server. Local edits are written to the database first and then mirrored into `books`,
 * where a grouped book sits in its group's children list instead of at top level. Each change is
 * tagged with an ActionFlag such as ADD, UPDATE or DELETE and handed to SyncActionThread.
 * uploadShelf sends pending changes and deletions and then starts a downward sync; downloadShelf
 * merges the server shelf through mergeServerBooks, applies serial chapter counts and rebuilds
 * `books`. `books` is created by onSessionStart, so that call must come before any method that
 * reads or edits the list.
 */
package com.mivaro.mobile.subook.auth.bookmark;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.mivaro.e.a.c.exception.FileOperationException;
import com.mivaro.e.a.c.exception.SuException;
import com.mivaro.epub.proxy.EpubClientProxy;
import com.mivaro.epub.proxy.SuClientProxy;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.DateUtil;
import com.mivaro.mobile.subook.core.PositionCodec;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.SessionCallback;
import com.mivaro.mobile.subook.core.loader.EpubReader;
import com.mivaro.mobile.subook.dao.AllChapterDao;
import com.mivaro.mobile.subook.dao.BookDao;
import com.mivaro.mobile.subook.dao.BookMarkDao;
import com.mivaro.mobile.subook.dao.BookshelfDao;
import com.mivaro.mobile.subook.dao.ChapterInfoDao;
import com.mivaro.mobile.subook.dao.ContentTxtDao;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.Book;
import com.mivaro.mobile.subook.model.BookStatus;
import com.mivaro.mobile.subook.model.Category;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.loader.DefaultBook;
import com.mivaro.mobile.subook.loader.DefaultBookList;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.cache.CacheUtils;
import com.mivaro.statistics.StatisticsProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as a SessionCallback, so the session lifecycle decides when the in-memory list exists and
 * when it is emptied.
 */
public final class BookshelfManager implements SessionCallback {
    private final String tag = "-----bookshelf-----";
    /**
     * Resolved once, when the manager is constructed; every user id, active-session check and
     * category lookup below goes through this instance.
     */
    UserManager user = (UserManager) SNApplication.getInstance().getManager("user");
    /**
     * Top-level shelf entries in display order: ungrouped books plus one entry per group, whose
     * children hold the grouped books. It is null until onSessionStart runs, and reloadBooks
     * points it at a new list.
     */
    private List<ShelfBook> books;
    /**
     * Dirty flag for the shelf view. Almost every mutator sets it, and only setChanged can clear
     * it.
     */
    boolean changed = false;
    private final int maxBooks = 100;

    /**
     * 保存书籍时通知的监听器
     */
    private List<BookmarkSyncListener> listeners = new ArrayList<BookmarkSyncListener>();

    /**
     * 获得书架书籍数与上限100的差值，小于0表示还有空位
     *
     * @return 书籍数与上限的差值
     */
    public static int getBookCount(final String userId) {
        // Returns the distance to a fixed limit of 100 shelf rows. For example, 97 rows gives -3,
        // which means there is space, and 100 rows gives 0, which means the shelf is full. Callers
        // treat any value of 0 or more as full and display count + 1 in the over-limit message.
        return BookshelfDao.getInstance().countBooks(userId) - 100;
    }

    /**
     * 根据Id查找图书
     *
     * @param userId 用户ID
     * @param bookId 书籍ID
     * @return 返回书籍（ShelfBook）
     */
    public static ShelfBook findBookById(final String userId, final long bookId) {
        return BookshelfDao.getInstance().getBook(userId, bookId);
    }

    /**
     * 根据本地路径查找书籍
     *
     * @param userId    用户ID
     * @param localPath 本地路径
     * @return 找到的书籍（ShelfBook）
     */
    public static ShelfBook findBookByFile(final String userId, final String localPath) {
        // Resolves the file to a Book row by its path first, then looks up that book id on the
        // given user's shelf. The result is null if either lookup misses. On a hit, the Book is
        // attached so the caller gets the path and metadata with the shelf row.
        Book book = BookDao.getInstance().findByLocalPath(localPath);
        ShelfBook shelfBook = null;
        if (book != null) {
            shelfBook = BookshelfDao.getInstance().getBook(userId, book.getBookId());
            if (shelfBook != null) {
                shelfBook.setBook(book);
            }
        }
        return shelfBook;
    }

	/**
	 * 从SU/SUE文件中读取书籍ID
	 *
	 * @param file
	 * @return
	 */
	private static String readBookText(File file, int filetype) {
		// Reads the book id from the file's own metadata. A SUE file takes it from the DRM
		// section's book id digest, and any other type is read as an SU file. A
		// FileOperationException or a NullPointerException during loading is swallowed and null is
		// returned, so callers check for an empty result before parsing the id.
		String bookTxt = null;
		try {
			if (filetype == FileType.SUE.code) {
				EpubClientProxy.getInstance();
				bookTxt = EpubClientProxy.loadSueFile(file).getDrm().getBookIdDigest();
			} else {
				SuClientProxy.getInstance();
				bookTxt = SuClientProxy.loadSubookFile(file).getBookId();
			}

		} catch (FileOperationException | NullPointerException e) {
		}
		return bookTxt;
	}

    /**
     * 更新书籍记录
     *
     * @param book 书籍实体
     * @param markType
     */
    public static void updateMarkTime(final ShelfBook book, final int markType) {
        // Delegates to the DAO, which receives the mark type to choose which timestamp field of
        // the shelf row to update.
        BookshelfDao.getInstance().updateTimeField(book, markType);
    }

    /**
     * Renames a category in place for all of this user's shelf rows that carry the old name; the
     * in-memory list is not touched.
     */
    public static void renameCategory(final String userId, final String newName, final String oldName) {
        BookshelfDao.getInstance().updateCategoryByName(oldName, newName, userId);
    }

    /**
     * 上传书架变化，同步书签，在服务器上删除已删除的书籍，然后开始下行同步
     */
    void uploadShelf() {
        // Locks the DAO singleton, the same monitor downloadShelf holds, so an upload and a
        // download never interleave their reads and writes of the shelf tables.
        synchronized (BookshelfDao.getInstance()) {
            try {
                SNApplication application = SNApplication.getInstance();
                String userId = user.getUserId();
                // Only these rows are uploaded; an empty result skips the request but still runs
                // the bookmark, delete and download steps below.
                List<ShelfBook> list = BookshelfDao.getInstance().listRecommended(userId);
                int size = list.size();
                if (size > 0) {
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < size; i++) {
                        ShelfBook book = list.get(i);
                        // The packed read position is split into three fields. paraNo is the
                        // quotient by 10^10, so a position of 30000000000 gives 3; the middle and
                        // last fields come from PositionCodec. latestReadType is sent as 2 for
                        // read types coded below DOWNLOAD and 1 otherwise.
                        array.put(new JSONObject().put("bookId", book.getBookId()).put("behaviour", book.getActionFlag())
                                .put("latestReadDttm", DateUtil.formatTime(book.getReadTime()))
                                .put("latestReadType", book.getReadTypeCode() < ReadType.DOWNLOAD.code ? 2 : 1)
                                .put("chapterId", book.getReadChapterId()).put("paraNo", (int) (book.getReadPos() / 10000000000L))
                                .put("autoMarkSlice", PositionCodec.getMiddleField(book.getReadPos()))
                                .put("sliceOffset", PositionCodec.getLastField(book.getReadPos())).put("autoMarkTitle", "")
                                .put("fileType", book.getFileType()));
                    }
                    new StringBuilder("\u4e0a\u884c\u8bf7\u6c42\u2014\u2014\u2014\u2014\u2014\u4e0a\u884c\u4e66\u7c4d\u2014\u2014\u2014\u2014\u2014")
                            .append(array.toString());
                    // Sends the whole batch in one request, together with the user's creation
                    // time.
                    ApiResponse result = SNApplication.getConfig().updateShelfBatch(array.toString(), user.getCurrentUser().getCreateTime());
                    if (result.getResult() == 0) {
                        // On success the payload is the server's new shelf timestamp, which is
                        // stored on the user for the next comparison.
                        long timestamp = (Long) result.getPayload();
                        user.setTimestamp(timestamp);
                    }
                }
                // The follow-up order: bookmark sync on its own thread, then server deletion of
                // DELETE-flagged rows, then a downward sync. Any exception before or during these
                // steps ends the remaining ones with nothing reported.
                BookmarkSyncManager bookMarkManager = (BookmarkSyncManager) application.getManager("book_mark");
                new BookmarkSyncThread(bookMarkManager, userId).start();
                batchDeleteOnServer(BookshelfDao.getInstance().listDeleted(userId));
                startSync(SyncAction.BATCH_DOWN);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 登录状态下把新加入的书籍提交到服务器
     */
    void addBookToServer(ShelfBook book) {
        // Runs only with an active session. On a zero result the row's flag is reset to NO_ACTION
        // so the book is not sent again; on failure the flag stays as it is.
        if (user.isActive()) {
            try {
                ApiResponse result = SNApplication.getConfig().saveAutoBookmark(book);
                new StringBuilder("add bookshelf to server ").append(book.toString());
                if (result.getResult() == 0) {
                    // Uses the DAO update by user and book id, so the passed object's own flag is
                    // left unchanged.
                    BookshelfDao.getInstance().updateActionFlag(ActionFlag.NO_ACTION, book.getUserId(), book.getBookId());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * A book whose file could not be resolved is marked damaged and saved, and the message is shown.
     */
    void notifyBookError(ShelfBook book, String message) {
        book.setBad(true);
        // Saving first lets refreshBookInList swap the updated instance into the in-memory list,
        // or into its group's children.
        saveBook(book);
        refreshBookInList(book);
        ToastUtil.showToastText(message);
    }

    /**
     * 标记书籍并在有网络时开始下载任务
     */
    void downloadBookFile(ShelfBook book, String url) {
        // The downloading state is saved and shown before the network check, so the mark stays
        // even when no task is started.
        book.setDownloading(true);
        saveBook(book);
        refreshBookInList(book);
        // A task starts only when a network is available, and not for a local-read-type book held
        // under user id "0".
        if (DeviceUtils.isNetworkAvailable(SNApplication.getInstance())
                && (book.getReadTypeCode() != ReadType.LOCAL.code || !TextUtils.equals(book.getUserId(), "0"))) {
            new BookFileDownloadTask(this, book).execute(url);
        }
    }

    /**
     * Merges the server's shelf list into the local rows. A server book matching a local id keeps
     * the listed local fields and is updated; an unmatched server book is inserted. Local books
     * the server no longer lists are deleted, except EPUB or SU books and books still flagged ADD.
     * When the local shelf is empty, server books are only normalized and inserted.
     */
    private void mergeServerBooks(final List<ShelfBook> books, final String userId) {
        // Only active rows are compared, so rows already flagged for deletion take no part in
        // matching.
        List<ShelfBook> oldBooks = BookshelfDao.getInstance().listActiveBooks(userId);
        List<ShelfBook> removeList = new ArrayList<>();

        // Lists are matched by nested scans on book id, which costs len(server) x len(local)
        // comparisons.
        if (oldBooks.size() != 0) {
            for (ShelfBook newBook : books) {
                boolean unmatched = true;
                for (ShelfBook oldBook : oldBooks) {
                    if (oldBook.getBookId() != newBook.getBookId())
                        continue;

                    if (oldBook.getBookshelfName() == null) {
                        // 旧记录没有书架名称时清空名称
                        newBook.setBookshelfName("");
                    }

                    // 保护旧的收藏夹信息
                    newBook.setCategoryName(oldBook.getCategoryName());
                    // 保护旧的状态
                    newBook.setActionFlag(oldBook.getActionFlag());
                    // 保持支付状态
                    newBook.setAutoPay(oldBook.isAutoPay());
                    // 保留阅读类型
                    newBook.setReadType(oldBook.getReadTypeCode());
                    // 保留摘要更新时间
                    newBook.setDigestUpdateTime(oldBook.getDigestUpdateTime());
                    // 保护更新章节
                    newBook.setUpdateChapterNum(oldBook.getUpdateChapterNum());
                    // 保留书籍章节数
                    newBook.getBook().setChapterCount(oldBook.getBook().getChapterCount());
                    // Must come after the chapter count is copied from the old record just above,
                    // because the percentage is computed from that count.
                    updateReadProgress(newBook);
                    //保留以前的最后更新时间和阅读时间戳
                    newBook.setMarkUpdateTime(oldBook.getMarkUpdateTime());
                    newBook.setReadTime(oldBook.getReadTime());
                    // 文件格式在1~3之间时保留本地文件信息，否则改为SU
                    if (newBook.getFileType() > 0 && newBook.getFileType() <= 3) {
                        if (newBook.getFileType() != oldBook.getFileType()) {
                            // Assumes the old record has a local path string; the File is only
                            // built to test whether it exists and to delete it.
                            File file = new File(oldBook.getBook().getLocalPath());
                            if (file.exists()) {
                                file.delete();
                            }

                            newBook.getBook().setLocalPath("");
                            newBook.setDownloadUrl("");
                        } else {
                            newBook.getBook().setLocalPath(oldBook.getBook().getLocalPath());
                            newBook.getBook().setCoverUrl(oldBook.getBook().getCoverUrl());
                            newBook.setDownloadUrl(oldBook.getDownloadUrl());
                        }
                    } else {
                        // Any other code is forced to SU, on both the shelf row and the Book it
                        // wraps, so both objects agree.
                        newBook.getBook().setFileType(FileType.SU.code);
                        newBook.setFileType(FileType.SU.code);
                        // 文件类型错误时清空本地路径，标记为更新以便重新下载
                        newBook.getBook().setLocalPath("");
                        newBook.setDownloadUrl("");
                        newBook.setActionFlag(ActionFlag.UPDATE.code);
                    }

                    // Writes the merged server record over the existing local row.
                    BookshelfDao.getInstance().updateBook(newBook);

                    // Matched local books go into removeList so the final removeAll excludes them
                    // from deletion.
                    removeList.add(oldBook);
                    unmatched = false;
                    break;
                }

                // 本地没有的服务器书籍加入书架
                if (unmatched) {
                    BookshelfDao.getInstance().addBook(newBook);
                }
            }

            // The second pass finds local books missing from the server list. Only those kept by
            // the type and flag test below are added to removeList; the rest stay in oldBooks and
            // are deleted.
            for (ShelfBook oldBook : oldBooks) {
                boolean unmatched = true;
                for (ShelfBook newBook : books) {
                    if (oldBook.getBookId() != newBook.getBookId())
                        continue;

                    unmatched = false;
                    break;
                }

                // For example, a local book of another type flagged NO_ACTION that the server no
                // longer lists is deleted, while one still flagged ADD survives because it may not
                // have reached the server yet.
                if (unmatched) {
                    if (oldBook.getFileType() == FileType.EPUB.code ||
                            oldBook.getFileType() == FileType.SU.code ||
                            oldBook.getActionFlag() == ActionFlag.ADD.code) {
                        removeList.add(oldBook);
                    }
                }
            }

            // removeAll relies on ShelfBook equality. What remains in oldBooks goes through
            // deleteBooks, which removes bookmarks and either marks each book deleted or removes
            // it as a local book.
            oldBooks.removeAll(removeList);
            deleteBooks(oldBooks);

        } else {
            // No active local rows exist. Each server book is normalized the same way as in the
            // match branch and added unless a row with its id is already stored, for example a row
            // already flagged DELETE.
            for (ShelfBook newBook : books) {
                // 文件格式不在1~3之间时改为SU
                if (newBook.getFileType() <= 0 || newBook.getFileType() > 3) {
                    newBook.getBook().setFileType(FileType.SU.code);
                    newBook.setFileType(FileType.SU.code);
                    // 文件类型错误时清空本地路径，标记为更新以便重新下载
                    newBook.getBook().setLocalPath("");
                    newBook.setDownloadUrl("");
                    newBook.setActionFlag(ActionFlag.UPDATE.code);
                }
                updateReadProgress(newBook);
                //避免重复添加书籍到书架上
                ShelfBook localBook = findBookById(newBook.getUserId(), newBook.getBookId());
                // Guards against inserting a second row for a book id that already has one.
                if (localBook == null)
                    BookshelfDao.getInstance().addBook(newBook);
            }
        }
    }

    /**
     * Adds a file from disk to the shelf and returns false only when an SU/SUE file yields no id
     * or the shelf limit refuses it. autoSort replaces the read time with a stored per-category
     * value rather than the current time. coverPath, when non-empty, becomes the cover URL of a
     * new non-SU book. Every success path puts the entry at index 0 of `books`.
     */
    private boolean addLocalFile(File file, String coverPath, boolean autoSort) {
        boolean added = true;
        String userId = user.getUserId();
        Book book = new Book(file);
        new StringBuilder().append(book.getTitle()).append("--").append(book.getFileType());
        // 在线格式图书（SU/SUE）按书籍ID加入书架
        if (book.getFileType() == FileType.SU.code || book.getFileType() == FileType.SUE.code) {
			// SU and SUE files are keyed by the book id inside the file, so the same book
			// re-imported from another path maps onto its existing shelf row.
			String bookTxt = readBookText(file,book.getFileType());
            // An unreadable file reports failure and nothing is stored.
            if (TextUtils.isEmpty(bookTxt)) {
                added = false;
            } else {
                // The id text must be a decimal number fitting in a long for this parse to
                // succeed.
                long bookId = Long.parseLong(bookTxt);
                ShelfBook localBook = findBookById(userId, bookId);
                // Re-importing a book that was marked for deletion revives it, so the next upload
                // no longer deletes it.
                if (localBook != null && localBook.getActionFlag() == ActionFlag.DELETE.code) {
                    localBook.setActionFlag(ActionFlag.NO_ACTION.code);
                }

                // An existing row is relinked to the new file path, taken out of any group and
                // saved; the contains check prevents a second copy at the top of the list.
                if (localBook != null) {
                    localBook.getBook().setLocalPath(book.getLocalPath());
                    localBook.setCategoryName("");
                    localBook.setGroup(false);
                    localBook.setBookshelfName("");
                    localBook.setBookNums(0);
                    saveBook(localBook);
                    if (!books.contains(localBook)) {
                        books.add(0, localBook);
                    }
                    changed = true;

                } else {
                    // A new entry gets its server id and a cover URL built from that id before it
                    // is wrapped.
                    book.setBookId(bookId);
                    book.setCoverUrl(LayoutStatsUtils.buildCoverUrl(bookId));

                    localBook = new ShelfBook(book, true);
                    new StringBuilder("filetype=").append(localBook.getFileType());
                    localBook.setUserId(userId);
                    localBook.setGroup(false);
                    localBook.setBookshelfName("");
                    localBook.setBookNums(0);
                    localBook.setReadTime(System.currentTimeMillis());
                    localBook.setCategoryName("");
                    changed = true;

                    // Goes through addBook with toast enabled, so a full shelf shows the limit
                    // message and the result is false.
                    added = addBook(localBook, true);
                }
            }

        } else {
            // Name of the user's current category; it is the key for the stored read time used
            // when autoSort is set.
            String category = user.getCategory().getName();

            // Files of other formats live under the user id "local", not the signed-in user, and
            // are matched by absolute path.
            ShelfBook ibook = findBookByFile("local", file.getAbsolutePath());
            if (ibook != null) {
                ibook.setReadTime(System.currentTimeMillis());
                // Overrides the read time just set, which moves the book's position under
                // time-based sorting.
                if (autoSort) {
                    ibook.setReadTime(UserManager.getLongPref(category));
                }

                ibook.setGroup(false);
                ibook.setBookshelfName("");
                ibook.setBookNums(0);
                ibook.setCategoryName("");
                saveBook(ibook);
                if (!books.contains(ibook)) {
                    books.add(0, ibook);
                }
                changed = true;

            } else {
                // A supplied cover path wins. Without one, an EPUB is parsed for its metadata;
                // other formats keep whatever the Book constructor set.
                if (!TextUtils.isEmpty(coverPath)) {
                    book.setCoverUrl(coverPath);
                } else {
                    if (book.getFileType() == FileType.EPUB.code) {
                        EpubReader.startParse(book, file);
                    }
                }

                // The Book row is saved first, and the returned instance is used, so the shelf row
                // is built from the stored record.
                book = BookDao.getInstance().saveBookAndGet(book);

                ibook = new ShelfBook(book, false);
                // Local-file rows are stored under "local" whichever user is signed in, and they
                // are inserted directly with no limit check.
                ibook.setUserId("local");
                ibook.setGroup(false);
                ibook.setBookshelfName("");
                ibook.setBookNums(0);
                ibook.setReadTime(System.currentTimeMillis());
                if (autoSort) {
                    ibook.setReadTime(UserManager.getLongPref(category));
                }
                ibook.setCategoryName("");
                BookshelfDao.getInstance().addBook(ibook);

                if (!books.contains(ibook)) {
                    books.add(0, ibook);
                }
                changed = true;
            }
        }

        return added;
    }

    /**
     * 根据收藏夹取列表
     *
     * @param userId       用户ID
     * @param categoryName 收藏夹名称
     * @return 书籍列表
     */
    public static List<ShelfBook> queryBooks(final String userId, final String categoryName) {
        // An empty category name, as reloadBooks passes, yields the top-level view.
        return BookshelfDao.getInstance().filterByCategory(userId, categoryName);
    }

    /**
     * 删除书籍的章节数据及缓存目录
     *
     * @param bookId 书籍ID
     */
    private void deleteBookData(long bookId) {
        //删除章节信息数据中的书内容相关数据
        if (ChapterInfoDao.getInstance().hasChapterInfo(user.getUserId(), String.valueOf(bookId))) {
            // All cleanup is skipped when the book has no chapter_info rows for the current user.
            // Otherwise chapter_info, online_chapter_timestamp and all_chapters rows for the book
            // are removed, the last inside a transaction, and then the cache directory "book/<id>"
            // is deleted recursively.
            ChapterInfoDao chapterInfoDao = ChapterInfoDao.getInstance();
            String userId = user.getUserId();
            String id = String.valueOf(bookId);
            chapterInfoDao.db.delete("chapter_info", "book_id=? and user_id=?", new String[]{id, userId});
            AllChapterDao allChapterDao = AllChapterDao.getInstance();
            String chapterUserId = user.getUserId();
            String chapterBookId = String.valueOf(bookId);
            allChapterDao.db.delete("online_chapter_timestamp", "book_id=? and user_id=?", new String[]{chapterBookId, chapterUserId});
            // setTransactionSuccessful before endTransaction commits the delete; ending without it
            // would roll back.
            allChapterDao.db.beginTransaction();
            allChapterDao.db.delete("all_chapters", "book_id=? and user_id=?", new String[]{chapterBookId, chapterUserId});
            allChapterDao.db.setTransactionSuccessful();
            allChapterDao.db.endTransaction();

            //删除书籍的缓存目录
            BookFileUtils.deleteFileOrDirectory(CacheUtils.getCacheDirectory(SNApplication.getInstance().getApplicationContext(), "book/" + String.valueOf(bookId)), true);
        }
    }

    /**
     * 下行同步书架和连载书籍的更新信息，并刷新书架
     */
    void downloadShelf() {
        // Holds the same monitor as uploadShelf. Every failure, from network to JSON parsing, is
        // swallowed, and the shelf is left as far as the steps got.
        synchronized (BookshelfDao.getInstance()) {
            try {
                String userId = user.getUserId();
                JSONArray array = new JSONArray();
                // Serial books are reported to the server with the chapter count stored locally,
                // and only while the session is active; otherwise an empty array is sent.
                if (user.isActive()) {
                    for (ShelfBook shelfBook : BookshelfDao.getInstance().listActiveBooks(userId)) {
                        Book book = shelfBook.getBook();
                        // Null Book records and non-serial books are skipped.
                        if (book != null && book.getStatus() == BookStatus.SERIALIZE.code) {
                            array.put(new JSONObject().put("bookId", book.getBookId()).put("chapterNo", book.getChapterCount()));
                        }
                    }
                }
                new StringBuilder("\u4e0b\u884c\u8bf7\u6c42\u2014\u2014\u2014\u2014\u8fde\u8f7d\u4e66\u5217\u8868\u2014\u2014\u2014\u2014\u2014")
                        .append(array.toString());
                // Sends the user's creation and update times, with the serial list, so the server
                // can decide whether the shelf changed.
                ApiResponse result = SNApplication.getConfig().checkShelfUpdate(array.toString(), user.getCurrentUser().getCreateTime(),
                        user.getCurrentUser().getUpdateTime());
                // A non-zero result skips everything below, including the list rebuild and the
                // broadcasts.
                if (result.getResult() == 0) {
                    JSONObject object = result.getData();
                    // When the server reports a change, its shelf is rebuilt into ShelfBook
                    // objects under the current user, merged, and its timestamp is saved
                    // afterwards, so a merge that throws leaves the old timestamp in place.
                    if (object.getBoolean("needUpdateShelf")) {
                        JSONArray shelfBookList = object.getJSONArray("shelfBookList");
                        int length = shelfBookList.length();
                        List<ShelfBook> list = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            ShelfBook shelfBook = new ShelfBook(shelfBookList.getJSONObject(i));
                            shelfBook.setUserId(userId);
                            list.add(shelfBook);
                        }
                        mergeServerBooks(list, userId);
                        user.setTimestamp(object.getLong("shelfTimeStamp"));
                    }
                    // Announces that the batch step is over, before the serial update is handled.
                    SNApplication.getInstance().sendBroadcast(new Intent("action_batch_over"));
                    // This array is read whether or not the shelf changed; a missing key throws
                    // and ends the sync.
                    JSONArray serialBookList = object.getJSONArray("updatedSerialBookList");
                    new StringBuilder("\u66f4\u65b0\u4e66--->").append(serialBookList.toString());
                    int length = serialBookList.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject item = serialBookList.getJSONObject(i);
                        // Entries without chapterNo are skipped.
                        if (item.has("chapterNo")) {
                            int chapterNo = item.getInt("chapterNo");
                            long bookId = item.getLong("bookId");
                            // New chapters are the server count minus the stored count. For
                            // example, stored 40 and server 43 give 3; with 2 updates already
                            // pending, the row becomes 5.
                            int newChapters = chapterNo - BookDao.getInstance().findByOnlineId(bookId).getChapterCount();
                            int updateChapterNum = BookshelfDao.getInstance().getBook(userId, bookId).getUpdateChapterNum();
                            // The book is then marked as having an update, and the stored count is
                            // moved to the server count, so the next sync measures from 43.
                            BookshelfDao.getInstance().updateChapterNum(newChapters + updateChapterNum, userId, bookId);
                            BookshelfDao.getInstance().updateReadType(ReadType.UPDATE, userId, bookId);
                            BookDao.getInstance().updateChapterCount(bookId, chapterNo);
                        }
                    }
                    String currentUserId = user.getUserId();
                    // Removes groups that no longer apply, then recomputes each remaining group
                    // from the database before the list is rebuilt.
                    BookshelfDao.getInstance().cleanGroups(currentUserId);
                    for (ShelfBook group : BookshelfDao.getInstance().listGroups(user.getUserId())) {
                        BookshelfDao.getInstance().refreshCategory(user.getUserId(), group.getBookshelfName());
                    }
                    // Replaces `books` with a fresh, sorted database read, then broadcasts a
                    // refresh to the category view.
                    reloadBooks();
                    Intent intent = new Intent();
                    changed = true;
                    intent.putExtra("OPERATE_TAG", "OPERATE_TAG_REFRESHBOOKSHELF");
                    intent.setAction("com.mivaro.mobile.subook.bookshelf.bookexitcategoryview");
                    SNApplication.getInstance().sendBroadcast(intent);
                    // The local book scan runs once per user, until preferences record that it has
                    // been done.
                    if (!SNApplication.getPreferences().isLocalBooksScanned(user.getUserId())) {
                        new LocalBookScanTask(this).execute();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 登录状态下把书籍的修改提交到服务器
     */
    void updateBookOnServer(ShelfBook book) {
        // Same call and flag reset as addBookToServer, so a failed save leaves the UPDATE flag for
        // a later retry.
        if (user.isActive()) {
            try {
                ApiResponse result = SNApplication.getConfig().saveAutoBookmark(book);
                new StringBuilder("update bookshelf to server ").append(book.toString());
                if (result.getResult() == 0) {
                    BookshelfDao.getInstance().updateActionFlag(ActionFlag.NO_ACTION, book.getUserId(), book.getBookId());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 拼接书籍ID，一次性在服务器上删除，成功后删除本地记录
     *
     * @param list 图书集合
     */
    static void batchDeleteOnServer(final List<ShelfBook> list) {
        // An empty list returns at once, with no request.
        if (list.isEmpty())
            return;

        try {
            StringBuffer buffer = new StringBuffer();
            // Joins the ids with commas and no trailing comma; for example, ids 5, 8 and 13 become
            // "5,8,13".
            for (int i = 0; i < list.size(); i++) {
                ShelfBook sbook = list.get(i);
                buffer.append(sbook.getBookId());
                if (i < list.size() - 1) {
                    buffer.append(',');
                }
            }
            new StringBuilder("batch delete ").append(buffer.toString());

            // Local rows are removed only after the server confirms, so a failed request keeps the
            // DELETE-flagged rows for the next upload.
            if (SNApplication.getConfig().deleteShelfRecord(buffer.toString()).getResult() == 0) {
                for (ShelfBook book : list) {
                    // Each row is removed under its own user id, so one call can cover several
                    // user ids.
                    BookshelfDao.getInstance().deleteBook(book.getUserId(), book.getBookId());
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * 把书籍加入书架：不存在时从服务器获取，推荐书籍和EPUB书籍改为在线书籍
     */
    void addBookFromServer(ShelfBook book) {
        // Decides by whether the user already has a row for this id.
        String userId = book.getUserId();
        long bookId = book.getBookId();
        ShelfBook localBook = findBookById(userId, bookId);
        if (localBook == null) {
            try {
                // Not on the shelf: the record is fetched from the server, stamped with the
                // current time and flagged ADD, then added without the limit message, which also
                // skips the limit check. A failed fetch is swallowed and nothing changes.
                ShelfBook serverBook = (ShelfBook) SNApplication.getConfig().getBook(Long.valueOf(bookId)).getPayload();
                serverBook.setUserId(userId);
                serverBook.setReadTime(System.currentTimeMillis());
                serverBook.setActionFlag(ActionFlag.ADD.code);
                addBookAndStart(serverBook, false);
            } catch (Exception e) {
            }
        } else {
            // Already present: a recommended book becomes an online book flagged ADD. An EPUB book
            // is switched to SUE and online, its downloaded file is deleted and its path and URL
            // are cleared, so the online copy is fetched later.
            boolean isRecommend = localBook.getReadTypeCode() == ReadType.RECOMMEND.code;
            boolean isEpub = localBook.getFileType() == FileType.EPUB.code;
            localBook.setReadTime(System.currentTimeMillis());
            if (isRecommend) {
                localBook.setActionFlag(ActionFlag.ADD.code);
                localBook.setReadType(ReadType.ONLINE.code);
            } else if (isEpub) {
                localBook.setFileType(FileType.SUE.code);
                localBook.getBook().setFileType(FileType.SUE.code);
                localBook.setReadType(ReadType.ONLINE.code);
                localBook.setActionFlag(ActionFlag.ADD.code);
                // The file is deleted only when the download manager reports the book as available
                // locally.
                if (BookFileUtils.isBookLocallyAvailable(localBook, (DownloadManager) SNApplication.getInstance().getManager("download"))) {
                    new File(localBook.getBook().getLocalPath()).delete();
                }
                localBook.setDownloadUrl("");
                localBook.getBook().setLocalPath("");
            }
            // Any existing row is saved with its read time set to now; only the two converted
            // cases are sent to the server as SINGLE_ADD.
            saveBook(localBook);
            if (isRecommend || isEpub) {
                new SyncActionThread(this, SyncAction.SINGLE_ADD, localBook).start();
            }
        }
    }

    /**
     * 生成新的分组名称，取第一个未被使用的名称
     *
     * @return 新分组名称
     */
    public static String nextGroupName() {
        // Picks the first free name from the base name and the base name plus 1 through
        // DefaultGroupNum. For example, with a count of 2 where the base and base1 are taken, the
        // result is base2.
        List<String> categories = Category.getCategoryNamesWithAll();
        int defaultGroupNum = UserManager.getDefaultGroupNum();
        List<String> list = new ArrayList<String>();
        if (!categories.contains("未命名分组")) {
            list.add("未命名分组");
        }
        for (int i = 1; i <= defaultGroupNum; i++) {
            if (!categories.contains("未命名分组" + i)) {
                list.add("未命名分组" + i);
            }
        }
        String name;
        // When all of them are taken, the count plus 1 is used and the stored count is raised by
        // one. With a count of 2 and all three names taken, the result is base3 and 3 is stored.
        if (list.size() > 0) {
            name = list.get(0);
        } else {
            int temp = defaultGroupNum + 1;
            name = "未命名分组" + temp;
            SNApplication.getInstance().getSharedPreferences("User", 0).edit()
                    .putInt("DefaultGroupNum", UserManager.getDefaultGroupNum() + 1).commit();
        }
        return name;
    }

    /**
     * 删除本地书籍
     *
     * @param book
     */
    private void removeLocalBook(ShelfBook book) {
        // TXT books also have their text content rows deleted. The id is a long, so concatenating
        // it into the SQL yields a plain number.
        if (book.getFileType() == FileType.TXT.code) {
            ContentTxtDao contentTxtDao = ContentTxtDao.getInstance();
            long bookId = book.getBookId();
            contentTxtDao.db.execSQL("DELETE FROM content_txt WHERE book_id = " + bookId);
        }

        // Local books are removed from the database at once, with no DELETE flag and no server
        // call.
        BookshelfDao.getInstance().deleteBook(book.getUserId(), book.getBookId());
        // 同步内存的列表
        if (!TextUtils.equals(book.getCategoryName(), "")) {
            // A grouped book is not at top level, so it is removed from its group's children and
            // the child count is updated. The group entry is taken out and put back at the same
            // index, and then refreshed from the database.
            ShelfBook groupBook = BookshelfDao.getInstance().findGroup(user.getUserId(), book.getCategoryName());
            if (groupBook != null) {
                if (books.contains(groupBook)) {
                    int index = books.indexOf(groupBook);
                    groupBook = books.get(index);
                    books.remove(groupBook);
                    groupBook.getChildrenList().remove(book);
                    groupBook.setBookNums(groupBook.getChildrenList().size());
                    books.add(index, groupBook);
                    // 刷新主列表中的分组
                    refreshBookInGroup(user.getUserId(), book.getCategoryName());
                }

            }

        } else {
            // An ungrouped book is simply dropped from the top-level list.
            if (books.contains(book)) {
                books.remove(book);
            }
        }
        changed = true;
    }

    /**
     * 删除书籍
     *
     * @param book
     */
    public boolean deleteBook(ShelfBook book) {
        // Returns true only when the row was flagged DELETE, which tells the caller a server-side
        // delete is still needed. Trial books return false because their rows are removed
        // outright.
        boolean needDelete = false;

        // Read types other than DOWNLOAD have their chapter data and cache removed.
        if (book.getReadTypeCode() != ReadType.DOWNLOAD.code) {
            deleteBookData(book.getBookId());
        }

        // A pending or finished download registered under the book's URL is removed from the
        // download manager.
        String url = book.getDownloadUrl();
        // 删除电子书的下载任务
        if (!TextUtils.isEmpty(url)) {
            DownloadManager downloadHelper = (DownloadManager) SNApplication.getInstance()
                    .getManager("download");
            downloadHelper.deleteDownload(url);
        }
        changed = true;

        // Non-trial books stay in the database flagged DELETE until batchDeleteOnServer succeeds.
        if (book.getActionFlag() != ActionFlag.TRIAL.code) {
            // 标记删除，
            BookshelfDao.getInstance().updateActionFlag(ActionFlag.DELETE, book.getUserId(), book.getBookId());

            // 同步内存的列表
            if (!TextUtils.equals(book.getCategoryName(), "")) {
                // Mirrors the database change in memory with the same group rebuild as
                // removeLocalBook, so the group keeps its place.
                ShelfBook groupBook = BookshelfDao.getInstance().findGroup(user.getUserId(), book.getCategoryName());
                if (groupBook != null) {
                    if (books.contains(groupBook)) {
                        int index = books.indexOf(groupBook);
                        groupBook = books.get(index);
                        books.remove(groupBook);
                        groupBook.getChildrenList().remove(book);
                        groupBook.setBookNums(groupBook.getChildrenList().size());
                        books.add(index, groupBook);
                        // 刷新主列表中的分组
                        refreshBookInGroup(user.getUserId(), book.getCategoryName());
                    }

                }

            } else {
                if (books.contains(book)) {
                    books.remove(book);
                }
            }
            // Signals the caller to batch this book for the server delete.
            needDelete = true;

        } else {
            // 清除试读的显示
            BookshelfDao.getInstance().deleteBook(book.getUserId(), book.getBookId());
            // 同步内存的列表
            if (!TextUtils.equals(book.getCategoryName(), "")) {
                // Trial rows were deleted outright just above; the in-memory list is then updated
                // in the same way as for other books.
                ShelfBook groupBook = BookshelfDao.getInstance().findGroup(user.getUserId(), book.getCategoryName());
                if (groupBook != null) {
                    if (books.contains(groupBook)) {
                        int index = books.indexOf(groupBook);
                        groupBook = books.get(index);
                        books.remove(groupBook);
                        groupBook.getChildrenList().remove(book);
                        groupBook.setBookNums(groupBook.getChildrenList().size());
                        books.add(index, groupBook);
                        // 刷新主列表中的分组
                        refreshBookInGroup(user.getUserId(), book.getCategoryName());
                    }

                }

            } else {
                if (books.contains(book)) {
                    books.remove(book);
                }
            }
        }
        return needDelete;
    }

    /**
     * 删除书签
     *
     * @param book
     */
    private static void deleteBookmark(ShelfBook book) {
        // Bookmarks for this user and book are deleted straight from the book_mark table.
        SNApplication.getInstance().getManager("book_mark");
        String userId = book.getUserId();
        long bookId = book.getBookId();
        BookMarkDao.getInstance().db
                .delete("book_mark", "user_id=? and book_id=?", new String[]{userId, String.valueOf(bookId)});
    }

    /**
     * 更新阅读进度
     *
     * @param book
     */
    private static void updateReadProgress(final ShelfBook book) {
        // Progress is the read chapter id over the chapter count, as a percentage. A zero id gives
        // 0, an id past the count gives 100, and otherwise, for example, chapter 5 of 20 gives 5 /
        // 20 x 100 = 25.
        int chapterCount = book.getBook().getChapterCount();
        int readId = book.getReadChapterId();
        if (readId == 0) {
            book.setReadPercent(0);
        } else if (readId > chapterCount) {
            book.setReadPercent(chapterCount * 1.0f / chapterCount * 100);
        } else {
            book.setReadPercent(readId * 1.0f / chapterCount * 100);
        }
    }

    @Override
    public final void onSessionStart() {
        // Creates the list fresh for each session; anything that touches `books` before this runs
        // fails on null.
        books = new ArrayList<ShelfBook>();
    }

    public final void syncBookFromServer(final long bookId) {
        // Looks up the book on the current user's shelf; an unknown id, or a file type other than
        // SU and SUE, does nothing.
        ShelfBook book = findBookById(user.getUserId(), bookId);
        if (book != null) {
            // Each format has its own background resolve task, which receives this manager and the
            // book.
            if (book.getFileType() == FileType.SU.code) {
                new ResolveBookTask(this, book).execute();
            } else if (book.getFileType() == FileType.SUE.code) {
                new ResolveSueBookTask(this, book).execute();
            }
        }
    }

    /**
     * The database write comes first, then every registered listener is told about the saved book
     * on the calling thread.
     */
    public final void saveBook(final ShelfBook book) {
        BookshelfDao.getInstance().updateBook(book);
        if (listeners != null && listeners.size() > 0) {
            for (BookmarkSyncListener listener : listeners) {
                listener.onBookmarkSynced(book);
            }
        }
    }

    /**
     * Takes book out of group. The freed book is appended at the end of the top-level
     * list, and the group keeps its index. If the group isn't in the list, only the first removal
     * happens.
     */
    public final void replaceBook(ShelfBook group, ShelfBook book) {
        // 替换内存中的书籍
        books.remove(book);
        // The group is removed by index and put back at the same index after the freed book is
        // appended, so its position is kept.
        if (books.contains(group)) {
            int index = books.indexOf(group);
            // Removing by index takes the list entry itself rather than searching again by
            // equality.
            books.remove(index);
            group.getChildrenList().remove(book);
            book.setCategoryName("");
            saveBook(book);
            // The freed book has its category cleared and is saved before it is placed back at top
            // level.
            books.add(book);
            books.add(index, group);
        }
    }

	public final void mergeBooks(ShelfBook modifyBook, ShelfBook delbok, ShelfBook shelfBook) {
		// 设置分组名称
		modifyBook.setCategoryName(shelfBook.getBookshelfName());
        // Both books take the target group's shelf name as their category and are saved;
        // reloadBooks then rebuilds the top-level list from the database, so the merged books
        // leave top level and appear under the group.
        delbok.setCategoryName(shelfBook.getBookshelfName());
		saveBook(modifyBook);
		// 保存修改后的数据
		saveBook(delbok);
		// 更新主列表
		reloadBooks();
		changed = true;
	}

    /**
     * Renames the group in the database, then mirrors the new name in memory on the group and on
     * each child's category, keeping the group's index.
     */
    public final void moveBookToGroup(ShelfBook editBook, String categoryName, String userId) {
        // 重命名分组
        BookshelfDao.getInstance().renameGroup(editBook, categoryName, userId);
        // If the group is not in the in-memory list, only the database rename happens.
        if (books.contains(editBook)) {
            int index = books.indexOf(editBook);
            books.remove(editBook);
            editBook.setBookshelfName(categoryName);
            List<ShelfBook> children = editBook.getChildrenList();
            for (ShelfBook child : children) {
                child.setCategoryName(categoryName);
            }
            editBook.setChildren(children);
            books.add(index, editBook);
        }
        // Marked changed even when the list had no entry for the group.
        changed = true;
    }

	/**
	 * 更新下载状态信息
	 */
	public final void downloadBook(ShelfBook book, String url, boolean save) {
		// Turns the book into a download: flagged ADD, read type DOWNLOAD, file type taken from
		// the URL, progress reset, and local path set to where the download manager will store the
		// file.
		book.setActionFlag(ActionFlag.ADD.code);
		book.setReadType(ReadType.DOWNLOAD.code);
		// The format is derived from the URL alone and copied onto the wrapped Book so both
		// records agree.
		int fileType = BookFileUtils.getBookFormat(url);
		book.setFileType(fileType);
		book.setReadPercent(0);
		book.getBook().setFileType(book.getFileType());
		book.setDownloadUrl(url);
		DownloadManager downloadHelper = (DownloadManager) SNApplication.getInstance()
				.getManager("download");
		String path = downloadHelper.getFullPath(url);
		book.getBook().setLocalPath(path);
		book.setReadTime(System.currentTimeMillis());
		// Existing chapter data for the id is cleared in the background, since reading will come
		// from the downloaded file.
		new ChapterDeleteTask(this, book.getBookId()).execute();
		saveBook(book);
		refreshBookInList(book);
		// With save set, addBookAndSync runs; the ADD flag set above is kept, so the server
		// receives an add.
		if (save) {
			addBookAndSync(book);
		}
	}

    /**
     * 添加bookmarkListener
     *
     * @param listener
     */
    public final void addListener(BookmarkSyncListener listener) {
        // Duplicate registration is ignored, so a listener is notified once per save.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 开启同步
     */
    public final void startSync(SyncAction option) {
        // Runs the chosen action on its own thread; the call returns at once.
        new SyncActionThread(this, option).start();
    }

    /**
     * Deletes a list of books. Bookmarks go first, local-read books are removed outright, and
     * every other book that deleteBook flags DELETE is collected. Those are sent to the server in
     * one BATCH_DELETE thread, and none is started when nothing was collected.
     */
    public final void deleteBooks(final List<ShelfBook> list) {
        changed = true;
        List<ShelfBook> removeList = new ArrayList<ShelfBook>();
        for (ShelfBook book : list) {
            // 删除书签数据
            deleteBookmark(book);
            // The local read type takes the immediate-removal path with no server call.
            if (book.getReadTypeCode() == ReadType.LOCAL.code) {
                removeLocalBook(book);
            } else {
                if (deleteBook(book)) {
                    removeList.add(book);
                }
            }
        }
        if (removeList.size() > 0) {
            new SyncActionThread(this, SyncAction.BATCH_DELETE, removeList).start();
        }
    }

	/**
	 * Moves each book into the group named by modifyBook's shelf name.
	 */
	public final void moveBooksToGroup(List<ShelfBook> booklist, ShelfBook modifyBook) {
		for (ShelfBook book : booklist) {
			// 移动序列
			String title = modifyBook.getBookshelfName();
			BookshelfDao.getInstance().updateCategory(title, book.getUserId(),
					book.getBookId());
			// 同步内存的列表
			books.remove(book);
			// That old group is refreshed in the database, and the book is removed from its
			// in-memory children at the group's unchanged index. The target group is not rebuilt
			// here.
			ShelfBook groupBook = BookshelfDao.getInstance().findGroup(
					user.getUserId(), book.getCategoryName());
			if (groupBook != null && books.contains(groupBook)) {
				int index = books.indexOf(groupBook);
				books.remove(groupBook);
				// 子书籍数目发生变化，刷新分组
				BookshelfDao.getInstance().refreshCategory(user.getUserId(),
						book.getCategoryName());
				// 从子书籍中删除本书籍
				groupBook.getChildrenList().remove(book);
				books.add(index, groupBook);
			}
		}
	}

    /**
     * The only way to clear the dirty flag, for example once the view has redrawn.
     */
    public final void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Inserts the book at the top of the shelf and returns false only when the limit refuses it.
     */
    public final boolean addBook(ShelfBook book, boolean toast) {
        // An empty or null user id throws, before anything is written.
        if (TextUtils.isEmpty(book.getUserId()))
            throw new NullPointerException("useId can not be null.");

        // The limit is checked only when toast is set and the read type is coded below RECOMMEND.
        // Other read types, and calls without toast, always succeed.
        if (toast && book.getReadTypeCode() < ReadType.RECOMMEND.code) {
            int count = getBookCount(book.getUserId());
            // At 100 books the count is 0, so the message shows 1 and nothing is stored.
            if (count >= 0) {
                SNApplication application = SNApplication.getInstance();
                ToastUtil.showToastText(application.getString(R.string.over_max, count + 1));
                return false;
            }
        }

        // New entries always start ungrouped, at index 0 of the top-level list.
        book.setCategoryName("");
        BookshelfDao.getInstance().addBook(book);
        books.add(0, book);
        changed = true;
        return true;
    }


    public final boolean addLocalBook(File file) {
        // Goes through the import path with no cover override and with autoSort on, so the read
        // time comes from the stored per-category value.
        return addLocalFile(file, "", true);
    }

    @Override
    public final void onSessionEnd() {
    }

    /**
     * 先保存书籍，再同步
     *
     * @param book
     */
    public final void addBookAndSync(ShelfBook book) {
        // Trial books and local-read books are only saved and refreshed; they never reach the
        // server.
        if (book.getActionFlag() == ActionFlag.TRIAL.code
                || book.getReadTypeCode() == ReadType.LOCAL.code) {
            saveBook(book);
            refreshBookInList(book);

        } else {
            // An ADD flag is kept so the server still receives the first add; any other flag
            // becomes UPDATE.
            if (book.getActionFlag() != ActionFlag.ADD.code) {
                book.setActionFlag(ActionFlag.UPDATE.code);
            }
            saveBook(book);
            refreshBookInList(book);
            // Sent as SINGLE_UPDATE on its own thread, after the local save.
            new SyncActionThread(this, SyncAction.SINGLE_UPDATE, book).start();
        }
    }

    /**
     * 移除bookmarkListener
     *
     * @param listener
     */
    public final void removeListener(BookmarkSyncListener listener) {
        // Removing an unknown listener is a no-op.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Points an existing shelf row at a file that has moved, flags it UPDATE and saves it. Nothing
     * happens unless the id resolves to a current-user row whose file type matches the file.
     */
    public final void updateLocalBookPath(File file) {
        String userId = user.getUserId();
        Book book = new Book(file);

        new StringBuilder().append(book.getTitle()).append("--").append(book.getFileType());

        // SUE files carry their id in DRM metadata.
        if (book.getFileType() == FileType.SUE.code) {
			String bookTxt = readBookText(file, book.getFileType());
            if (!TextUtils.isEmpty(bookTxt)) {
                long bookId = Long.parseLong(bookTxt);
                new StringBuilder("userId = ").append(userId).append(";bookId = ").append(bookId);
                ShelfBook localBook = findBookById(userId, bookId);
                if (localBook != null && localBook.getFileType() == book.getFileType()) {
                    localBook.setActionFlag(ActionFlag.UPDATE.code);
                    new StringBuilder("localPath = ").append(book.getLocalPath());
                    localBook.getBook().setLocalPath(book.getLocalPath());
                    BookshelfDao.getInstance().updateBook(localBook);
                }
            }

        } else if (book.getFileType() == FileType.EPUB.code) {
            // EPUB files are matched only by a name ending in "_sd.epub", whose prefix is the book
            // id; for example, "12345_sd.epub" splits to ["12345"] and resolves id 12345.
            String bookFileName = file.getName();
            if (!TextUtils.isEmpty(bookFileName) && bookFileName.endsWith("_sd.epub")) {
                // A name that is exactly the suffix splits to an empty array, which the length
                // check skips.
                String[] newPath = bookFileName.split("_sd.epub");
                if (newPath.length > 0) {
                    String canonicalPath = newPath[0];
                    if (!TextUtils.isEmpty(canonicalPath)) {
                        // The prefix must be a decimal number fitting in a long for this parse to
                        // succeed.
                        ShelfBook localBook = findBookById(userId, Long.parseLong(canonicalPath));
                        if (localBook != null && localBook.getFileType() == book.getFileType()) {
                            localBook.setActionFlag(ActionFlag.UPDATE.code);
                            new StringBuilder("localPath = ").append(book.getLocalPath());
                            localBook.getBook().setLocalPath(book.getLocalPath());
                            BookshelfDao.getInstance().updateBook(localBook);
                        }
                    }

                }
            }
        }
    }

    /**
     * 清理所有书籍组 并更新收藏夹及本地列表
     *
     * @param userId 用户id
     */
    public final void removeGroupBooks(final String userId) {
        // The DAO returns the groups it removed; each one's category is dropped from the user and
        // its entry is taken off the top-level list.
        List<ShelfBook> removeGroups = BookshelfDao.getInstance().cleanGroups(userId);
        if (removeGroups.size() != 0) {
            for (ShelfBook book : removeGroups) {
                user.removeCategory(book.getBookshelfName());
                if (books.contains(book)) {
                    books.remove(book);
                }
            }
        }
    }

    /**
     * Puts a bought book on the user's shelf: the record is fetched from the server off the main
     * thread (SINGLE_BUY), unless the book is on the shelf already.
     */
    public final void addBook(long bookId, String userId) {
        // A bare shelf record carrying only the id and user is enough for the SINGLE_BUY thread.
        ShelfBook book = new ShelfBook();
        book.setBookId(bookId);
        book.setUserId(userId);
        new SyncActionThread(this, SyncAction.SINGLE_BUY, book).start();
    }

    public final boolean addBookAndStart(final ShelfBook book, boolean toast) {
        // The server add is started only when the local add succeeded, so a refused book is never
        // sent.
        if (addBook(book, toast)) {
            new SyncActionThread(this, SyncAction.SINGLE_ADD, book).start();
            return true;
        }

        return false;
    }

    @Override
    public final void onSessionRefresh() {
        // Empties the current list object in place; the list keeps existing for the rest of the
        // session.
        books.clear();
    }

    /**
     * 添加书籍到书架
     *
     * @param book 添加的图书
     */
    public final void addBookToShelf(ShelfBook book) {
        //查询书架中是否已有该书籍
        ShelfBook bbook = BookshelfManager.findBookById(book.getUserId(), book.getBookId());
        // Records whether a row already exists for this id before the limit check.
        boolean result = !(bbook == null);
        int count = BookshelfManager.getBookCount(book.getUserId());
        // A full shelf refuses the add. If the book already has a row and its read type isn't
        // RECOMMEND, it is also removed fully.
        if (count >= 0) {
            ToastUtil.showToastText(SNApplication.getInstance().getResources().getString(R.string.over_max, (count + 1)));
            // 书架已满且书架中已有该书籍时，彻底删除该书籍
            if (book.getReadTypeCode() != ReadType.RECOMMEND.code && result) {
                deleteBookFully(book);
            }
        } else {
            // Otherwise a success message and an analytics event carrying the id and title are
            // sent, and the book is marked as an online ADD.
            ToastUtil.showToastRes(R.string.add_succeed);
            StatisticsProcessor.setCustomEvent("info_download", "bookId$@$bookName",
                    new StringBuffer().append(book.getBookId()).append("$@$")
                            .append(book.getBook().getTitle()).toString());

            book.setActionFlag(ActionFlag.ADD.code);
            book.setReadType(ReadType.ONLINE.code);
            // A row is inserted only for a new book or one previously flagged DELETE, and the
            // entry is appended at the end of `books` rather than at index 0.
            if (!result || bbook.getActionFlag() == ActionFlag.DELETE.code) {
                BookshelfDao.getInstance().addBook(book);
                books.add(book);
            }
            changed = true;
        }
    }

    public final void updateBookRemote(String filePath, String userId) {
        // Finds the book by file path. File type codes above SUE are stored under the user
        // "local", and the rest under the given user.
        Book book = BookDao.getInstance().findByLocalPath(filePath);
        ShelfBook localBook = null;
        if (book != null) {
            if (book.getFileType() > FileType.SUE.code) {
                localBook = findBookById("local", book.getBookId());
            } else {
                localBook = findBookById(userId, book.getBookId());
            }
        }

        if (localBook != null) {
            // Removes the book fully, then repeats the in-memory group or top-level removal.
            deleteBookFully(localBook);
            // 同步内存的列表

            if (!TextUtils.equals(localBook.getCategoryName(), "")) {
                ShelfBook groupBook = BookshelfDao.getInstance().findGroup(user.getUserId(), localBook.getCategoryName());
                if (groupBook != null) {
                    if (books.contains(groupBook)) {
                        int index = books.indexOf(groupBook);
                        groupBook = books.get(index);
                        books.remove(groupBook);
                        groupBook.getChildrenList().remove(localBook);
                        groupBook.setBookNums(groupBook.getChildrenList().size());
                        books.add(index, groupBook);
                        // 刷新主列表中的分组
                        refreshBookInGroup(user.getUserId(), localBook.getCategoryName());
                    }

                }

            } else {
                if (books.contains(localBook)) {
                    books.remove(localBook);
                }
            }
            changed = true;
        }
    }

    public final void removeBook(final ShelfBook book) {
        // 删除书籍相关数据
        deleteBookData(book.getBookId());

        // Recommended books keep their database row; every other type is deleted. Chapter data,
        // the in-memory entry and bookmarks are removed in all cases.
        if (book.getReadTypeCode() != ReadType.RECOMMEND.code) {
            BookshelfDao.getInstance().deleteBook(book.getUserId(), book.getBookId());
        }

        // 同步内存的列表
        if (!TextUtils.equals(book.getCategoryName(), "")) {
            ShelfBook groupBook = BookshelfDao.getInstance().findGroup(user.getUserId(), book.getCategoryName());
            if (groupBook != null) {
                if (books.contains(groupBook)) {
                    int index = books.indexOf(groupBook);
                    groupBook = books.get(index);
                    books.remove(groupBook);
                    groupBook.getChildrenList().remove(book);
                    groupBook.setBookNums(groupBook.getChildrenList().size());
                    books.add(index, groupBook);
                    // 刷新主列表中的分组
                    refreshBookInGroup(user.getUserId(), book.getCategoryName());
                }

            }

        } else {
            if (books.contains(book)) {
                books.remove(book);
            }
        }
        // Bookmarks are deleted after the list update, once the book is no longer shown.
        changed = true;

        // 删除书签
        deleteBookmark(book);
    }

    /**
     * 刷新列表中的组
     *
     * @param categoryName
     */
    public final void refreshBookInGroup(String userId, String categoryName) {
        // The DAO recomputes the group and returns it; null, or a group missing from `books`,
        // leaves the list untouched.
        ShelfBook tempBook = BookshelfDao.getInstance().refreshCategory(userId, categoryName);

        if (tempBook != null) {
            if (books.contains(tempBook)) {
                int index = books.indexOf(tempBook);
                ShelfBook groupBook = books.get(index);
                books.remove(groupBook);
                // The in-memory group instance keeps its identity and index while its count, read
                // time and children are replaced with the recomputed values.
                groupBook.setBookNums(tempBook.getBookNums());
                groupBook.setReadTime(tempBook.getReadTime());
                groupBook.setChildren(tempBook.getChildrenList());
                books.add(index, groupBook);
            }

        }
        changed = true;
    }

    public final boolean isChanged() {
        return changed;
    }

    /**
     * 加载默认图书
     */
    public final void loadDefaultBooks() {
        // Installs the bundled default books. Entries with a negative id are copied from assets
        // into the cache directory and imported as local files; the others become placeholder
        // online SU entries.
        SNApplication application = SNApplication.getInstance();
        BookCacheManager bookCacheManager = (BookCacheManager) application.getManager
                ("cache");
        List<DefaultBook> defaultBooks = new DefaultBookList().getBooks();

        for (int i = 0, size = defaultBooks.size(); i < size; i++) {
            DefaultBook defaultBook = defaultBooks.get(i);

            // A negative id marks a book whose file ships in the app's assets.
            if (defaultBook.getBookId() < 0) {
                String bookFileName = defaultBook.getBookName();
                // The copy is named after the book name, inside the cache path.
                File bookFile = new File(bookCacheManager.getCachePath() + "/" + bookFileName);

                InputStream inputStream;
                OutputStream outputStream;
                try {
                    outputStream = new FileOutputStream(bookFile);
                    inputStream = application.getAssets().open("defaultbook/book/" + defaultBook.getBookFile());

                    // Copies in 1 KB chunks until read returns -1; both streams are closed after
                    // the loop.
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    while ((length = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                    }

                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();

                    // With a bundled cover, the decoded bitmap is cached under the file's absolute
                    // path, and that path is passed as the cover, so the cover URL and the cache
                    // key are the same string.
                    if (!TextUtils.isEmpty(defaultBook.getBookCover())) {
                        InputStream is = application.getAssets().open("defaultbook/book/" + defaultBook.getBookCover());
                        Bitmap coverBm = BitmapFactory.decodeStream(is);
                        bookCacheManager.getCache().put(bookFile.getAbsolutePath(), coverBm);
                        addLocalFile(bookFile, bookFile.getAbsolutePath(), false);
                    } else {
                        // Without a cover, the import finds its own cover, parsing EPUB files for
                        // it.
                        addLocalFile(bookFile, "", false);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                // 添加占位书籍
                try {
                    // Any IOException, for example a missing asset, skips this placeholder only;
                    // the loop continues.
                    String userId = user.getUserId();

                    ShelfBook shelfBook = new ShelfBook();
                    InputStream is = application.getAssets().open("defaultbook/book/" + defaultBook.getBookCover());
                    Bitmap coverBm = BitmapFactory.decodeStream(is);
                    // The cover bitmap is cached under the package name followed by the cover file
                    // name, and the same string is set as the cover URL so the two match.
                    bookCacheManager.getCache().put(application.getPackageName() + defaultBook.getBookCover(), coverBm);

                    Book book = new Book();
                    book.setTitle(defaultBook.getBookName());
                    book.setCoverUrl(application.getPackageName() + defaultBook.getBookCover());
                    book.setBookId(defaultBook.getBookId());
                    book.setFileType(FileType.SU.code);
                    shelfBook.setBook(book);
                    shelfBook.setBookId(defaultBook.getBookId());
                    shelfBook.setFileType(FileType.SU.code);
                    shelfBook.setUserId(userId);
                    // Flagged ADD so a later upload sends the placeholder to the server; addBook
                    // runs without toast, so the shelf limit is not checked.
                    shelfBook.setActionFlag(ActionFlag.ADD.code);
                    shelfBook.setReadTime(System.currentTimeMillis());
                    shelfBook.setGroup(false);
                    shelfBook.setBookshelfName("");
                    shelfBook.setBookNums(0);
                    addBook(shelfBook, false);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 彻底删除一本书
     *
     * @param book
     */
    public final void deleteBookFully(final ShelfBook book) {
        // 删除书签数据
        deleteBookmark(book);
        // Bookmarks are deleted first. A local book is then removed outright; any other book
        // flagged DELETE gets its own BATCH_DELETE thread.
        if (book.getReadTypeCode() == ReadType.LOCAL.code) {
            removeLocalBook(book);
        } else {
            if (deleteBook(book)) {
                new SyncActionThread(this, SyncAction.BATCH_DELETE, book).start();
            }
        }
        // Chapter data is cleared in the background for every book, whatever its type.
        new ChapterDeleteTask(this, book.getBookId()).execute();
        changed = true;
    }

    /**
     * Inserted through insertBook and placed first in memory, with no limit check and no sync.
     */
    public final void addBookToTop(ShelfBook shelfBook) {
        BookshelfDao.getInstance().insertBook(shelfBook);
        books.add(0, shelfBook);
    }

    /**
     * 清理异常书籍
     * <p/>
     * 删除本地文件；本地书籍彻底删除，在线书籍清空本地路径和下载地址
     */
    public final void syncAllBooks() {
        // Processes the rows the DAO lists as bad for the current user, such as those
        // notifyBookError saved.
        String userId = user.getUserId();
        List<ShelfBook> list = BookshelfDao.getInstance().listBadBooks(userId);

        for (int i = 0, size = list.size(); i < size; i++) {
            ShelfBook book = list.get(i);
            String filePath = list.get(i).getBook().getLocalPath();
            File file = new File(filePath);
            // The file at the recorded path is deleted first, if it exists, whatever the book
            // type.
            if (file.exists()) {
                file.delete();
            }

            // Books under "local" or with the local read type are removed fully.
            if (book.getUserId().equals("local") || book.getReadTypeCode() == ReadType.LOCAL.code) {
                deleteBookFully(book);
            } else {
                // Online books also lose the ".ct" file next to their local path. The path and URL
                // are cleared so the book can be downloaded again, and the row is saved and
                // refreshed.
                File file1 = new File(filePath + ".ct");
                if (file1.exists()) {
                    file1.delete();
                }
                book.getBook().setLocalPath("");
                book.setDownloadUrl("");
                this.saveBook(book);
                refreshBookInList(book);
            }
        }
        changed = true;
    }

    /**
     * 刷新列表中的书 主要是刷新组里面的数据
     *
     * @param book 书籍实体
     */
    public final void refreshBookInList(ShelfBook book) {
        // A grouped book is swapped into its group's children at the same position, matched by
        // ShelfBook equality, and the group is then rebuilt from the database.
        if (!TextUtils.equals(book.getCategoryName(), "")) {
            ShelfBook groupBook = BookshelfDao.getInstance().findGroup(user.getUserId(), book.getCategoryName());
            if (groupBook != null) {
                if (books.contains(groupBook)) {
                    int index = books.indexOf(groupBook);
                    groupBook = books.get(index);
                    if (index >= 0) {
                        books.remove(index);
                    }
                    // A book not found in the children leaves them unchanged.
                    int indexchild = groupBook.getChildrenList().indexOf(book);
                    if (indexchild >= 0) {
                        groupBook.getChildrenList().remove(indexchild);
                        groupBook.getChildrenList().add(indexchild, book);
                    }

                    books.add(index, groupBook);
                    // 刷新主列表中的分组
                    refreshBookInGroup(user.getUserId(), book.getCategoryName());
                }

            }

        } else {
            // An ungrouped book replaces the top-level entry equal to its database row, at the
            // same index, so the list holds the passed instance. A book missing from the database
            // or the list changes nothing.
            ShelfBook shelfbook = BookshelfDao.getInstance().getBook(book.getUserId(), book.getBookId());
            if (shelfbook != null) {
                if (books.contains(shelfbook)) {
                    int index = books.indexOf(shelfbook);
                    books.remove(index);
                    books.add(index, book);
                }

            }

        }
        changed = true;
    }

    /**
     * Returns the live list, not a copy, so callers see later changes; reloadBooks replaces it
     * with a new list.
     */
    public final List<ShelfBook> getBooks() {
        return books;
    }

    public final void sortBooks() {
        // Sorts in place with ReadTimeComparator, which receives this manager.
        Collections.sort(books, new ReadTimeComparator(this));
    }

    public final void reloadBooks() {
        // Clearing first also empties the list object that earlier getBooks callers still hold;
        // the field then points to a new list.
        books.clear();
        // The empty category name selects the top-level view, which is then sorted.
        books = queryBooks(user.getUserId(), "");
        // Ordering is decided by ReadTimeComparator.
        sortBooks();
    }

    /**
     * 获得当前用户的书籍数目
     *
     * @return 书籍数目
     */
    public final int getBookTotal() {
        // Counts the rows not flagged deleted, unlike getBookCount, which compares its DAO count
        // with the limit.
        return BookshelfDao.getInstance().countNonDeleted(user.getUserId());
    }
}
