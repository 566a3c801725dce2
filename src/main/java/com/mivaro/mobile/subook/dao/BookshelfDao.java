/*
 * Stores and reads rows of the "bookshelf" table through the inherited db handle, each row either
 * one user's book entry or a named group (is_group=1). Every query that returns entries selects
 * columnNames(), so readItem and readList can map columns by position, and readList also attaches
 * the matching Book from BookDao. Writes build ContentValues; addBook either inserts or hands over
 * to updateBook, and deletions also remove the Book and the decrypt rows through BookDao and
 * DecryptDao. Many queries also bind "local" as a second user id, so rows stored under it appear
 * for every user. Groups and books are linked by text: a book belongs to a group when its
 * category_name equals the group's bookshelf_name.
 */
package com.mivaro.mobile.subook.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.Book;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.MarkType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shared DAO reached through getInstance; all data methods are synchronized on the instance, so
 * one instance serialises its callers.
 */
public final class BookshelfDao extends BaseDao {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static BookshelfDao instance;
    private final String logTag = "-----bookshelf-DAO-----";

    public BookshelfDao() {
    }

    /**
     * The whole method holds the class lock, so concurrent first calls still create one instance
     * only.
     */
    public static synchronized BookshelfDao getInstance() {
        if (instance == null) {
            synchronized (BookshelfDao.class) {
                if (instance == null) {
                    instance = new BookshelfDao();
                }
            }
        }
        return instance;
    }

    /**
     * 通过游标获取一个book 对象
     */
    private synchronized ShelfBook readItem(Cursor cursor) {
        // Maps only the first row, returns null when the cursor is empty, and always closes the
        // cursor; unlike readList it attaches no Book, so getBook looks that up itself.
        ShelfBook shelfBook = null;
        if (cursor.moveToFirst()) {
            //第一次获取数据
            shelfBook = new ShelfBook();
            // Indexes 0 to 19 follow the order of columnNames(); changing that array means
            // changing this method and readList together.
            shelfBook.setUserId(cursor.getString(0)); // userId string
            shelfBook.setBookId(cursor.getLong(1)); // bookId long
            shelfBook.setRcId(cursor.getInt(2)); // rcId int
            shelfBook.setReadPos(cursor.getLong(3)); // readPosition long
            shelfBook.setReadTime(cursor.getLong(4)); // readTime long
            shelfBook.setReadType(cursor.getInt(5)); // readType int
            shelfBook.setReadPercent(cursor.getFloat(6));//readPercent float
            shelfBook.setAmt(cursor.getString(7));//amt string
            shelfBook.setActionFlag(cursor.getInt(8));//actionFlag int
            shelfBook.setDownloadUrl(cursor.getString(9));//downloadUrl string
            shelfBook.setCategoryName(cursor.getString(10));//categoryName string
            // Flags are stored as integers, so any positive value reads as true and 0 as false.
            shelfBook.setAutoPay(cursor.getInt(11) > 0);//autonPay boolean
            shelfBook.setFileType(cursor.getInt(12));//fileType int
            shelfBook.setDigestUpdateTime(cursor.getLong(13));//digest last update time
            shelfBook.setMarkUpdateTime(cursor.getLong(14));//markLastUpdateTime long
            shelfBook.setGroup(cursor.getInt(15) > 0);//是否是组 boolean
            shelfBook.setBookshelfName(cursor.getString(16));//组名
            shelfBook.setBookNums(cursor.getInt(17));//组里书的数目
            shelfBook.setUpdateChapterNum(cursor.getInt(18));//update_chapter_num
            shelfBook.setBad(cursor.getInt(19) > 0);//文件是否损坏 boolean
        }
        cursor.close();
        return shelfBook;
    }

    /**
     * 通过游标获取一个list book 对象
     */
    private synchronized List<ShelfBook> readList(final Cursor cursor) {
        // Rows are walked in the cursor's order (most callers sort by read_time DESC), and the
        // cursor is closed after the loop, so callers must not reuse it.
        List<ShelfBook> shelfBookList = new ArrayList<ShelfBook>();
        while (cursor.moveToNext()) {
            ShelfBook shelfBook = new ShelfBook();
            shelfBook.setUserId(cursor.getString(0)); // userId string
            shelfBook.setBookId(cursor.getLong(1)); // bookId long
            shelfBook.setRcId(cursor.getInt(2)); // rcId int
            shelfBook.setReadPos(cursor.getLong(3)); // readPosition long
            shelfBook.setReadTime(cursor.getLong(4)); // readTime long
            shelfBook.setReadType(cursor.getInt(5)); // readType int
            shelfBook.setReadPercent(cursor.getFloat(6));//readPercent float
            shelfBook.setAmt(cursor.getString(7));//amt string
            shelfBook.setActionFlag(cursor.getInt(8));//actionFlag int
            shelfBook.setDownloadUrl(cursor.getString(9));//downloadUrl string
            shelfBook.setCategoryName(cursor.getString(10));//categoryName string
            shelfBook.setAutoPay(cursor.getInt(11) > 0);//autonPay
            shelfBook.setFileType(cursor.getInt(12));//fileType int
            shelfBook.setDigestUpdateTime(cursor.getLong(13));// digest last update time
            shelfBook.setMarkUpdateTime(cursor.getLong(14));// mark last update time
            shelfBook.setGroup(cursor.getInt(15) > 0);//是否是组
            shelfBook.setBookshelfName(cursor.getString(16));//组名
            shelfBook.setBookNums(cursor.getInt(17));//组里面书的数目
            shelfBook.setUpdateChapterNum(cursor.getInt(18));//下载更新标示字段
            shelfBook.setBad(cursor.getInt(19) > 0);//文件是否损坏字段
            // Group rows have no Book behind them and go straight into the list; a single entry is
            // kept only if its Book can be found.
            if (!shelfBook.isGroup()) {
                Book book = null;
                // book_id is matched against the local id for LOCAL reads and against the online
                // id plus file type for all other read types.
                if (shelfBook.getReadTypeCode() == ReadType.LOCAL.code) {
                    book = BookDao.getInstance().findById(shelfBook.getBookId());
                } else {
                    book = BookDao.getInstance().findByOnlineIdAndType(shelfBook.getBookId(), shelfBook.getFileType());
                }

                // An entry whose Book is missing is left out of the result but stays in the table;
                // only getBook removes such rows.
                if (book != null) {
                    //存在一个book 数据
                    shelfBook.setBook(book);
                    // Duplicates, as judged by ShelfBook.equals, are added once, keeping the first
                    // and therefore newest-read copy.
                    if (!shelfBookList.contains(shelfBook)) {
                        shelfBookList.add(shelfBook);
                    }
                } else {
                    new StringBuilder("database error get——").append(shelfBook.toString());
                }
            } else {
                if (!shelfBookList.contains(shelfBook)) {
                    shelfBookList.add(shelfBook);
                }
            }
        }
        cursor.close();
        return shelfBookList;
    }

    /**
     * 获取字段
     */
    private static String[] columnNames() {
        // The position of each name is the cursor index read in readItem and readList; a new array
        // is built on every call.
        String[] arrayOfString = {"user_id", "book_id", "rc_id", "read_pos", "read_time", "read_type"
                , "read_percent", "amt", "action_flag", "download_url", "category_name", "auton_pay", "file_type", "digest_update_time"
                , "mark_update_time", "is_group", "bookshelf_name", "book_nums", "update_chapter_num", "is_bad"};
        return arrayOfString;
    }

    /**
     * 删除书架目录
     */
    private synchronized void deleteGroup(final String userId, final String bookshelf_name) {
        // Removes only the group row; books whose category_name names this group keep that value.
        // Called from cleanGroups for groups left empty.
        db.delete("bookshelf", "user_id=? and bookshelf_name=? and is_group=?", new String[]{userId, bookshelf_name, "1"});
    }

    /**
     * 查询未删除的book
     */
    private synchronized List<ShelfBook> queryVisible(String userId) {
        //查询未删除的book
        String[] cols = columnNames();
        // The second placeholder binds "local", so shared local rows are listed with the user's
        // own; groups are included and deleted entries are excluded.
        Cursor cursor = db.query("bookshelf", cols, "user_id in(?,?) and action_flag<>?",
                new String[]{userId, "local", String.valueOf(ActionFlag.DELETE.code)},
                null, null, "read_time DESC");
        return readList(cursor);
    }

    /**
     * 查询ShelfBook
     */
    public synchronized ShelfBook getBook(final String userId, final long bookId) {
        // Matches any row for this user and book id, whatever its action_flag or is_group, and
        // readItem keeps only the first match.
        String[] cols = columnNames();
        Cursor cursor = this.db.query("bookshelf", cols, "user_id=? and book_id=?",
                new String[]{userId, String.valueOf(bookId)}, null, null, null);
        ShelfBook shelfBook = readItem(cursor);
        if (shelfBook != null) {
            new StringBuilder("get——").append(shelfBook.toString());
            Book book = null;

            // Same local-id versus online-id lookup as in readList.
            if (shelfBook.getReadTypeCode() == ReadType.LOCAL.code) {
                book = BookDao.getInstance().findById(shelfBook.getBookId());
            } else {
                book = BookDao.getInstance().findByOnlineIdAndType(shelfBook.getBookId(), shelfBook.getFileType());
            }

            if (book != null) {
                shelfBook.setBook(book);
                new StringBuilder("——————book——————").append(book.toString());
                return shelfBook;
            } else {
                new StringBuilder("database error get——").append(shelfBook.toString());
                // A row without a Book is removed here along with its related data, so this read
                // can delete. A LOCAL entry under a real user deletes the Book by local id; any
                // other case goes to deleteBook. For example, user "local" with a LOCAL entry
                // takes deleteBook, which also uses the local id because the user is "local".
                if (shelfBook.getReadTypeCode() == ReadType.LOCAL.code && !userId.equals("local")) {
                    this.db.delete("bookshelf", "user_id=? and book_id=?", new String[]{userId, String.valueOf(bookId)});
                    BookDao.getInstance().deleteById(bookId);
                    DecryptDao.getInstance().db.delete("decrypt", "book_id=? and user_id=?", new String[]{String.valueOf(bookId), userId});
                } else {
                    deleteBook(userId, bookId);
                }
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 查询用户书籍
     */
    public synchronized List<ShelfBook> listActiveBooks(String userId) {
        //查询用户书籍
        String[] cols = columnNames();
        // Unlike most lists here, this one matches the exact user only, without "local" rows, and
        // skips groups and deleted entries.
        Cursor cursor = db.query("bookshelf", cols, "user_id=? and action_flag<>? and is_group<>?",
                new String[]{userId, String.valueOf(ActionFlag.DELETE.code), "1"}, null, null, "read_time DESC");
        return readList(cursor);
    }

    /**
     * 更新书籍章节
     */
    public synchronized void updateChapterNum(final int chapter_num, final String userId, final long bookId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("update_chapter_num", chapter_num);
        // Updates every row for this user and book id, group rows with the same id included.
        this.db.update("bookshelf", contentValues, "book_id=? and user_id=?", new String[]{String.valueOf(bookId), userId});
    }

    /**
     * 增加书籍
     */
    public synchronized void addBook(final ShelfBook shelfBook) {
        // getBook may delete a stale row with no Book, and then the insert branch below runs
        // instead of the update.
        ShelfBook shelfbookfmdb = getBook(shelfBook.getUserId(), shelfBook.getBookId());
        if (shelfbookfmdb != null) {
            // updateBook matches on bookshelf_name as well, so an existing row in another group is
            // not touched by it.
            updateBook(shelfBook);//添加覆盖
        } else {
            ContentValues contentValues = new ContentValues();

            contentValues.put("user_id", shelfBook.getUserId());
            contentValues.put("book_id", shelfBook.getBookId());
            contentValues.put("rc_id", shelfBook.getRcId());
            contentValues.put("read_pos", shelfBook.getReadPos());
            contentValues.put("read_time", shelfBook.getReadTime());
            contentValues.put("read_type", shelfBook.getReadTypeCode());
            contentValues.put("read_percent", shelfBook.getReadPercent());
            contentValues.put("amt", shelfBook.getAmt());
            contentValues.put("action_flag", shelfBook.getActionFlag());
            contentValues.put("download_url", shelfBook.getDownloadUrl());
            contentValues.put("category_name", shelfBook.getCategoryName());
            // Booleans are written as 1 or 0, matching the "> 0" reads in readItem and readList.
            contentValues.put("auton_pay", shelfBook.isAutoPay() ? 1 : 0);
            contentValues.put("file_type", shelfBook.getFileType());
            contentValues.put("digest_update_time", shelfBook.getDigestUpdateTime());
            contentValues.put("mark_update_time", shelfBook.getMarkUpdateTime());
            contentValues.put("is_group", shelfBook.isGroup() ? 1 : 0);
            contentValues.put("bookshelf_name", shelfBook.getBookshelfName());
            contentValues.put("book_nums", shelfBook.getBookNums());
            contentValues.put("update_chapter_num", shelfBook.getUpdateChapterNum());
            contentValues.put("is_bad", shelfBook.isBad() ? 1 : 0);
            this.db.insert("bookshelf", null, contentValues);
            new StringBuilder("insert——").append(shelfBook.toString());
            // A non-group entry must carry a Book; if getBook() returns null, the toString call
            // below throws NullPointerException after the row has already been inserted.
            if (!shelfBook.isGroup()) {
                new StringBuilder("——————book——————").append(shelfBook.getBook().toString());
                // LOCAL books are saved through saveBookAndGet and the others through saveBook;
                // neither result is used here.
                if (shelfBook.getReadTypeCode() == ReadType.LOCAL.code) {
                    BookDao.getInstance().saveBookAndGet(shelfBook.getBook());
                } else {
                    BookDao.getInstance().saveBook(shelfBook.getBook());
                }
            }
        }
    }

    /**
     * 更新摘要或书签时间
     */
    public synchronized void updateTimeField(ShelfBook book, final int type) {
        final ContentValues contentValues = new ContentValues();

        // Only a type equal to DIGEST's code writes the digest time; every other type value writes
        // the mark time.
        if (type == MarkType.DIGEST.code) {
            contentValues.put("digest_update_time", book.getDigestUpdateTime());
        } else {
            contentValues.put("mark_update_time", book.getMarkUpdateTime());
        }

        // The row is found by book id and user id only, so group and non-group rows sharing that
        // id both change.
        this.db.update("bookshelf", contentValues, "book_id=? and user_id=?", new String[]{String.valueOf(book.getBookId()), book.getUserId()});
    }

    /**
     * 重命名组别
     */
    public synchronized void renameGroup(ShelfBook book, String newName, String userId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("bookshelf_name", newName);
        // Only the group row is renamed, and it is found by the name currently on the passed
        // ShelfBook, so that object must still hold the old name. Books that refer to the group by
        // category_name keep the old text; updateCategoryByName rewrites those.
        db.update("bookshelf", contentValues, "user_id=? and is_group=? and bookshelf_name=?", new String[]{userId, "1", book.getBookshelfName()});
    }

    /**
     * 更新操作标记
     */
    public synchronized void updateActionFlag(ActionFlag actionFlag, String userId, long bookId) {
        ContentValues contentValues = new ContentValues();
        // The enum's numeric code is stored, the same form the queries compare against.
        contentValues.put("action_flag", actionFlag.code);
        this.db.update("bookshelf", contentValues, "book_id=? and user_id=?", new String[]{String.valueOf(bookId), userId});
    }

    /**
     * 更新ReadType
     */
    public synchronized void updateReadType(ReadType readType, String userId, long bookId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("read_type", readType.code);
        this.db.update("bookshelf", contentValues, "book_id=? and user_id=?", new String[]{String.valueOf(bookId), userId});
    }

    /**
     * 更新用户id
     */
    public synchronized void updateUserId(String oldUserId, String newUserId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", newUserId);
        // Moves every row of the old id, groups and deleted entries included, to the new id;
        // "local" rows move only if oldUserId is "local".
        this.db.update("bookshelf", contentValues, "user_id=?", new String[]{oldUserId});
    }

    /**
     * 更新目录
     */
    public synchronized void updateCategory(String newCategory, String userId, long bookId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("category_name", newCategory);
        // Moves one book into another group by changing its category_name; group counts are not
        // recomputed here.
        db.update("bookshelf", contentValues, "book_id=? and user_id=?", new String[]{String.valueOf(bookId), userId});
    }

    /**
     * 更新目录
     */
    public synchronized void updateCategoryByName(String categoryName, String newCategoryName, String userId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("category_name", newCategoryName);
        // Rewrites matching rows of both the user and "local", for example after a group has been
        // renamed.
        this.db.update("bookshelf", contentValues, "user_id in(?,?) and category_name=?",
                new String[]{userId, "local", categoryName});
    }

    /**
     * 查询用户books
     */
    public synchronized List<ShelfBook> listUserBooks(String userId) {

        String[] columnNames = columnNames();
        // This query binds "0" as the second user id, not "local", so it lists the user's rows and
        // rows stored under "0"; groups and deleted entries are excluded.
        Cursor cursor = db.query("bookshelf", columnNames, "user_id in(?,?) and action_flag<>? and is_group<>?",
                new String[]{userId, "0", String.valueOf(ActionFlag.DELETE.code), "1"}, null, null, "read_time DESC");
        return readList(cursor);
    }

    /**
     * 查询当前分类的书籍
     */
    public synchronized List<ShelfBook> filterByCategory(String userId, String categoryName) {
        String categoryName_value = "";
        // Starts from the visible entries, groups and "local" rows included, in read_time DESC
        // order, and the result keeps that order.
        List<ShelfBook> shelfBookList = this.queryVisible(userId);
        List<ShelfBook> shelfBookTwoList = new ArrayList<ShelfBook>();
        for (ShelfBook ShelfBook1 : shelfBookList) {
            if (TextUtils.equals(ShelfBook1.getCategoryName(), categoryName)) {
                // Group entries get children only when categoryName equals categoryName_value;
                // each child is any visible entry whose category_name equals that group's
                // bookshelf_name.
                if (TextUtils.equals(categoryName_value, categoryName) && ShelfBook1.isGroup()) {
                    List<ShelfBook> vArrayList = new ArrayList<ShelfBook>();
                    for (ShelfBook ShelfBook2 : shelfBookList) {
                        if (TextUtils.equals(ShelfBook2.getCategoryName(), ShelfBook1.getBookshelfName())) {
                            vArrayList.add(ShelfBook2);
                        }
                    }
                    ShelfBook1.setChildren(vArrayList);
                }
                shelfBookTwoList.add(ShelfBook1);
            }
        }
        return shelfBookTwoList;
    }

    /**
     * 查询当前分类的数目
     */
    public synchronized int countByCategory(String userId, String categoryName) {
        String[] cols = {"book_id"};
        // Counts every non-deleted row of the user or "local" in that category, group rows
        // included, because there is no is_group filter.
        Cursor cursor = db.query("bookshelf", cols, "user_id in(?,?) and action_flag<>? and category_name=?",
                new String[]{userId, "local", String.valueOf(ActionFlag.DELETE.code), categoryName},
                null, null, "read_time DESC");
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * 插入书籍
     */
    public synchronized void insertBook(final ShelfBook shelfBook) {
        // Inserts unconditionally: there is no check for an existing row and no Book is saved,
        // unlike addBook, so calling it twice leaves two rows that deleteDuplicates can later
        // merge.
        ContentValues contentValues = new ContentValues();

        contentValues.put("user_id", shelfBook.getUserId()); //user ID
        contentValues.put("book_id", shelfBook.getBookId()); // book ID

        contentValues.put("rc_id", shelfBook.getRcId());//chapter id
        contentValues.put("read_pos", shelfBook.getReadPos());//reading position
        contentValues.put("read_time", shelfBook.getReadTime());//reading time
        contentValues.put("read_type", shelfBook.getReadTypeCode());//book type
        contentValues.put("read_percent", shelfBook.getReadPercent());//reading percent
        contentValues.put("amt", shelfBook.getAmt());//price
        contentValues.put("action_flag", shelfBook.getActionFlag());//action flag
        contentValues.put("download_url", shelfBook.getDownloadUrl());//download url
        contentValues.put("category_name", shelfBook.getCategoryName());//category
        contentValues.put("auton_pay", shelfBook.isAutoPay() ? 1 : 0);//auton pay
        contentValues.put("file_type", shelfBook.getFileType());//file type.
        contentValues.put("digest_update_time", shelfBook.getDigestUpdateTime());//digest update time
        contentValues.put("mark_update_time", shelfBook.getMarkUpdateTime());
        contentValues.put("is_group", shelfBook.isGroup() ? 1 : 0);//是否是组
        contentValues.put("bookshelf_name", shelfBook.getBookshelfName());//组名
        contentValues.put("book_nums", shelfBook.getBookNums());//组内元素数目
        contentValues.put("update_chapter_num", shelfBook.getUpdateChapterNum());
        contentValues.put("is_bad", shelfBook.isBad() ? 1 : 0);
        this.db.insert("bookshelf", null, contentValues);
        new StringBuilder("insert——").append(shelfBook.toString());
    }

    /**
     * 删除书籍
     */
    public synchronized void deleteBook(final String userId, final long bookId) {
        // Deletes every bookshelf row for this user and book id, groups included.
        db.delete("bookshelf", "user_id=? and book_id=?", new String[]{userId, String.valueOf(bookId)});
        // Which Book delete runs depends on the user id alone: "local" uses the local id and any
        // other user the online id, whatever the entry's read type.
        if (userId.equals("local")) {
            BookDao.getInstance().deleteById(bookId);
        } else {
            BookDao.getInstance().deleteByOnlineId(bookId);
        }
        DecryptDao.getInstance().db.delete("decrypt", "book_id=? and user_id=?", new String[]{String.valueOf(bookId), userId});
    }

    /**
     * 查询不隐藏的所有single的书籍
     */
    public synchronized List<ShelfBook> listSingleBooks(String userId) {
        String[] colunms = columnNames();
        // Single entries only, for the user and "local", newest read first; cleanGroups uses this
        // list to decide which groups still have members.
        Cursor cursor = this.db.query("bookshelf", colunms, "user_id in(?,?) and is_group =? and action_flag<>?",
                new String[]{userId, "local", "0", String.valueOf(ActionFlag.DELETE.code)}, null, null, "read_time DESC");
        return readList(cursor);
    }

    /**
     * 更新书籍
     */
    public synchronized void updateBook(final ShelfBook shelfBook) {
        // Fields holding a "not set" value are left out of the update and keep their stored value;
        // the others are always written.
        ContentValues contentValues = new ContentValues();

        // Here a negative chapter id or read position means unset, while read time, read type,
        // action flag and file type are skipped at zero or below.
        if (shelfBook.getRcId() >= 0) {
            contentValues.put("rc_id", shelfBook.getRcId()); // chapter id
        }

        if (shelfBook.getReadPos() >= 0) {
            contentValues.put("read_pos", shelfBook.getReadPos()); // reading position
        }

        if (shelfBook.getReadTime() > 0) {
            contentValues.put("read_time", shelfBook.getReadTime()); //  reading time
        }

        if (shelfBook.getReadTypeCode() > 0) {
            contentValues.put("read_type", shelfBook.getReadTypeCode()); // book type
        }

        if (shelfBook.getReadPercent() >= 0) {
            contentValues.put("read_percent", shelfBook.getReadPercent()); // reading percent
        }

        // The price is always written, even when it is null.
        contentValues.put("amt", shelfBook.getAmt()); // price

        if (shelfBook.getActionFlag() > 0) {
            contentValues.put("action_flag", shelfBook.getActionFlag()); // action flag
        }

        // A null or empty URL clears the column to "" rather than leaving the stored value in
        // place.
        if (!TextUtils.isEmpty(shelfBook.getDownloadUrl())) {
            contentValues.put("download_url", shelfBook.getDownloadUrl()); // download url
        } else {
            contentValues.put("download_url", "");
        }

        if (!TextUtils.isEmpty(shelfBook.getCategoryName())) {
            contentValues.put("category_name", shelfBook.getCategoryName()); // category
        } else {
            contentValues.put("category_name", "");
        }

        if (shelfBook.getDigestUpdateTime() > 0) {
            contentValues.put("digest_update_time", shelfBook.getDigestUpdateTime()); // digest update time
        }

        if (shelfBook.getMarkUpdateTime() > 0) {
            contentValues.put("mark_update_time", shelfBook.getMarkUpdateTime()); // mark update time
        }

        // Boolean and count fields have no "unset" value, so every update overwrites them.
        contentValues.put("auton_pay", shelfBook.isAutoPay() ? 1 : 0);  // auton pay

        contentValues.put("is_group", shelfBook.isGroup() ? 1 : 0); // 是否是组

        if (!TextUtils.isEmpty(shelfBook.getBookshelfName())) {
            contentValues.put("bookshelf_name", shelfBook.getBookshelfName());//书架名称
        } else {
            contentValues.put("bookshelf_name", "");
        }

        contentValues.put("book_nums", shelfBook.getBookNums());  //书架-书的数目
        contentValues.put("update_chapter_num", shelfBook.getUpdateChapterNum());
        contentValues.put("is_bad", shelfBook.isBad() ? 1 : 0);

        if (shelfBook.getFileType() > 0) {
            contentValues.put("file_type", shelfBook.getFileType());
        }
        // Rows are matched by book id, user id and group name, with NULL read as "". The same name
        // is also written above, so a NULL bookshelf_name becomes "" and the group name itself
        // never changes. For example, a null bookshelfName matches rows whose bookshelf_name is
        // NULL or "".
        this.db.update("bookshelf", contentValues, "book_id=? and ifnull(bookshelf_name,'')=? and user_id=?",
                new String[]{String.valueOf(shelfBook.getBookId()),
                        shelfBook.getBookshelfName() == null ? "" : shelfBook.getBookshelfName(), shelfBook.getUserId()});
        // Non-group entries also update their Book, passing true for any read type other than
        // LOCAL; groups skip BookDao.
        if (!shelfBook.isGroup()) {
            BookDao.getInstance().updateBook(shelfBook.getBook(), (shelfBook.getReadTypeCode() != ReadType.LOCAL.code));
        }
    }

    /**
     * 查找一个组
     */
    public synchronized ShelfBook findGroup(final String userId, final String bookShelfName) {
        String[] colunm = columnNames();
        // Exact user only, newest read first. readList keeps group rows without a Book lookup, so
        // the first match is returned, or null when there is none.
        final Cursor cursor = this.db.query("bookshelf", colunm, "user_id=? and bookshelf_name=? and is_group=?",
                new String[]{userId, bookShelfName, "1"}, null, null, "read_time DESC");
        final List<ShelfBook> shelfBookList = readList(cursor);
        return shelfBookList.size() > 0 ? shelfBookList.get(0) : null;
    }

    /**
     * 删除重复的记录,每组只保留最新的一条
     */
    public synchronized void deleteDuplicates(String userId) {
        // Keeps the highest _id of each (book_id, user_id, bookshelf_name, category_name) set
        // taken from the user's and "local" rows, but deletes only the user's own rows. For
        // example, rows with _id 3, 5 and 9 for book 7 in the same group and category lose 3 and
        // 5; NULLs in a key column fall into one set.
        String sql = "delete from bookshelf where _id not in (select max(_id) "
                + "from bookshelf where user_id in(?,'local') group by book_id,user_id,bookshelf_name,category_name) and user_id=?";
        db.execSQL(sql, new Object[]{userId, userId});
    }

    /**
     * 查询所有的组名
     */
    public synchronized List<ShelfBook> listGroups(final String userId) {
        String[] colunm = columnNames();
        // Only the exact user's group rows, newest read first; cleanGroups pairs them with
        // listSingleBooks.
        Cursor cursor = db.query("bookshelf", colunm, "user_id =? and is_group=?",
                new String[]{userId, "1"}, null, null, "read_time DESC");
        return readList(cursor);
    }

    /**
     * 查询所有books
     */
    public synchronized int countBooks(String userId) {
        // Counts the user's single entries whose action_flag code is below DELETE's and whose
        // file_type code is below EPUB's; "local" rows are not counted.
        Cursor cursor = db.query("bookshelf",
                new String[]{"count(*)"},
                "user_id=? and action_flag<? and is_group=? and file_type<?",
                new String[]{userId, String.valueOf(ActionFlag.DELETE.code), "0", String.valueOf(FileType.EPUB.code)},
                null, null, null);
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        new StringBuilder().append(count);
        return count;
    }

    /**
     * 查询隐藏书籍
     */
    public synchronized List<ShelfBook> listDeleted(final String userId) {
        String[] colunm = columnNames();
        // Lists the user's deleted rows, groups included; singles whose Book is gone are dropped
        // by readList.
        Cursor cursor = this.db.query("bookshelf", colunm, "user_id=? and action_flag=?",
                new String[]{userId, String.valueOf(ActionFlag.DELETE.code)}, null, null, null);
        return readList(cursor);
    }

    /**
     * 查询用户推荐书籍
     */
    public synchronized List<ShelfBook> listRecommended(String userId) {
        //查询用户推荐书籍
        String[] cols = columnNames();
        // Selects non-group entries whose read_type code is below RECOMMEND's and whose
        // action_flag code is below NO_ACTION's, for the exact user only.
        Cursor cursor = this.db.query("bookshelf", cols, "user_id=? and read_type<? and is_group<>? and action_flag<?",
                new String[]{userId, String.valueOf(ReadType.RECOMMEND.code), "1", String.valueOf(ActionFlag.NO_ACTION.code)},
                null, null, "read_time DESC");
        return readList(cursor);
    }

    /**
     * 刷新列表
     */
    public synchronized ShelfBook refreshCategory(final String userId, final String categoryName) {
        final String[] colums = columnNames();
        // Collects the group's members, meaning rows of the user or "local" whose category_name
        // equals the given name, newest read first.
        final Cursor cursor = this.db.query("bookshelf", colums, "user_id in(?,?) and category_name=? and action_flag<?",
                new String[]{userId, "local", categoryName, String.valueOf(ActionFlag.DELETE.code)}, null, null, "read_time DESC");
        List<ShelfBook> shelfBooks = readList(cursor);
        // The category name passed in is used as the group's bookshelf_name, which is how members
        // point to their group.
        ShelfBook dir = this.findGroup(userId, categoryName);
        // When the group is missing this returns null; when it has no members, the group is
        // returned unchanged and without children.
        if (dir != null && shelfBooks.size() > 0) {
            dir.setBookNums(shelfBooks.size());
            // The list is ordered by read_time DESC, so index 0 gives the group the newest
            // member's read time.
            dir.setReadTime(shelfBooks.get(0).getReadTime());
            // Writes the new count and time to the group row; as a group it causes no BookDao
            // update.
            this.updateBook(dir); //更新主表
            dir.setChildren(shelfBooks);
        }
        return dir;
    }

    /**
     * 查询自己的书籍
     */
    public synchronized List<ShelfBook> listOwnBooks(String userId) {
        //查询自己的书籍
        String[] cols = columnNames();
        // Exact user's non-deleted single entries, without "local" rows.
        Cursor cursor = this.db.query("bookshelf", cols, "user_id=? and action_flag<>? and is_group=?",
                new String[]{userId, String.valueOf(ActionFlag.DELETE.code), "0"},
                null, null, "read_time DESC");
        return readList(cursor);
    }

    /**
     * 查询损坏文件
     */
    public synchronized List<ShelfBook> listBadBooks(String userId) {
        String[] cols = columnNames();
        // Entries marked bad (is_bad=1) for the user and "local", groups excluded.
        Cursor cursor = this.db.query("bookshelf", cols, "user_id in(?,?) and action_flag<>? and is_bad=? and is_group=?",
                new String[]{userId, "local", String.valueOf(ActionFlag.DELETE.code), "1", "0"},
                null, null, "read_time DESC");
        return readList(cursor);
    }

    /**
     * 清除group 下没有书的分组
     */
    public synchronized List<ShelfBook> cleanGroups(String userId) {
        // Groups come from the exact user only, while candidate members also include "local" rows.
        List<ShelfBook> shelfBookFiledList = listGroups(userId);
        List<ShelfBook> shelfbooksList = listSingleBooks(userId);
        // Counts are written for every group before the empty ones are removed, so deleted groups
        // last held 0.
        updateGroupCounts(shelfBookFiledList, shelfbooksList);
        List<ShelfBook> tempList = new ArrayList<ShelfBook>();
        for (ShelfBook group : shelfBookFiledList) {
            for (ShelfBook book : shelfbooksList) {
                // A group survives if at least one single, non-deleted book has a category equal
                // to its name.
                if (TextUtils.equals(book.getCategoryName(), group.getBookshelfName()) && (!tempList.contains(group))) {
                    tempList.add(group);
                }
            }
        }
        // Removes groups that have members from the list, leaving only the empty ones. For
        // example, groups A and B with singles in categories A, A and C: A keeps count 2, B is
        // stored with 0, then deleted and returned.
        Iterator<ShelfBook> iterator = shelfBookFiledList.iterator();
        while (iterator.hasNext()) {
            ShelfBook group = iterator.next();
            for (int index = 0; index < tempList.size(); index++) {
                if (group.equals(tempList.get(index))) {
                    iterator.remove();
                }
            }
        }
        // Each leftover group row is deleted by name and then returned to the caller.
        for (ShelfBook book : shelfBookFiledList) {
            deleteGroup(userId, book.getBookshelfName());
        }
        return shelfBookFiledList;
    }

    /**
     * 更新每个组内书籍的数目
     */
    private synchronized void updateGroupCounts(List<ShelfBook> bookList, List<ShelfBook> shelfbooksList) {
        // Each group's count is the number of passed singles whose category_name equals its
        // bookshelf_name, and the group row is saved through updateBook.
        for (ShelfBook group : bookList) {
            int count = 0;
            for (ShelfBook book : shelfbooksList) {
                if (TextUtils.equals(book.getCategoryName(), group.getBookshelfName())) {
                    count++;
                }
            }
            group.setBookNums(count);
            updateBook(group);
        }
    }

    /**
     * 清除指向不存在分组的分类名
     */
    public synchronized void clearOrphanCategories(String userId) {
        // Empties category_name on the user's and "local" rows when the value matches no
        // bookshelf_name among those users' rows; the subquery reads bookshelf_name from every
        // row, group or not.
        String sql = "update bookshelf set category_name = '' where category_name not in(select distinct(bookshelf_name) "
                + "from bookshelf where user_id in(?,'local')) and user_id in(?,'local')";
        db.execSQL(sql, new Object[]{userId, userId});
    }

    /**
     * 查询所有未隐藏书籍的书籍
     */
    public synchronized int countNonDeleted(String userId) {
        // Three user ids are bound, the user, "0" and "local"; only non-deleted single entries are
        // counted.
        Cursor cursor = db.query("bookshelf", new String[]{"count(*)"},
                "user_id in(?,?,?) and action_flag<>? and is_group=?",
                new String[]{userId, "0", "local", String.valueOf(ActionFlag.DELETE.code), "0"}, null, null, null);
        return cursor.moveToFirst() ? cursor.getInt(0) : 0;
    }

}
