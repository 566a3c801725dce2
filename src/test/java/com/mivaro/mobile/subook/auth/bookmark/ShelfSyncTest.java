package com.mivaro.mobile.subook.auth.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.dao.BookshelfDao;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.Book;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the shelf records when a book is added, read (updated) and deleted, so that the next batch
 * upload (uploadShelf: listRecommended, then listDeleted) sends it. The guest's changes wait for
 * the login, which starts that upload; the upload itself needs a server. A full shelf refuses an
 * add.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfSyncTest {

    @Test
    public void addUpdateAndDeleteLeaveTheRowsTheNextUploadSends() throws Exception {
        SNApplication app = (SNApplication) RuntimeEnvironment.getApplication();
        BookshelfManager shelf = (BookshelfManager) app.getManager("bookshelf");
        String me = ((UserManager) app.getManager("user")).getUserId();

        // added from the store page: flagged ADD
        ShelfBook added = onlineBook(me, 601L);
        assertTrue(shelf.addBook(added, true));
        // books the server knows (NO_ACTION), then read: the reader saves them with addBookAndSync
        ShelfBook read = onlineBook(me, 602L);
        read.setActionFlag(ActionFlag.NO_ACTION.code);
        shelf.addBook(read, true);
        read.setReadPos(42L);
        shelf.addBookAndSync(read);
        added.setReadPos(7L);
        shelf.addBookAndSync(added);
        // deleted from the shelf: an online book is only flagged, a trial and a local book go at once
        ShelfBook gone = onlineBook(me, 603L);
        gone.setActionFlag(ActionFlag.NO_ACTION.code);
        shelf.addBook(gone, true);
        ShelfBook trial = onlineBook(me, 604L);
        trial.setActionFlag(ActionFlag.TRIAL.code);
        shelf.addBook(trial, false);
        File txt = new File(app.getCacheDir(), "notes.txt");
        try (FileWriter out = new FileWriter(txt)) {
            out.write("Chapter 1\nSome text.\n");
        }
        assertTrue(shelf.addLocalBook(txt));
        ShelfBook local = BookshelfManager.findBookByFile("local", txt.getAbsolutePath());
        shelf.deleteBookFully(gone);
        shelf.deleteBookFully(trial);
        shelf.deleteBookFully(local);

        Map<Long, Integer> upload = new TreeMap<Long, Integer>();
        for (ShelfBook book : BookshelfDao.getInstance().listRecommended(me)) {
            upload.put(book.getBookId(), book.getActionFlag());
        }
        assertEquals("{601=" + ActionFlag.ADD.code + ", 602=" + ActionFlag.UPDATE.code + "}", upload.toString());
        List<ShelfBook> deleted = BookshelfDao.getInstance().listDeleted(me);
        assertEquals(1, deleted.size());
        assertEquals(603L, deleted.get(0).getBookId());
        assertNull(BookshelfManager.findBookById(me, 604L));
        assertNull(BookshelfManager.findBookById("local", local.getBookId()));
        // the shelf shows the two books that stay
        assertEquals(2, BookshelfManager.queryBooks(me, "").size());
        assertEquals(2, shelf.getBooks().size());

        // a full shelf (100 books) refuses the next add, which then records nothing
        for (long id = 1; id <= 98; id++) {
            BookshelfDao.getInstance().insertBook(onlineBook(me, id));
        }
        assertFalse(shelf.addBook(onlineBook(me, 700L), true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.over_max, 1), ShadowToast.getTextOfLatestToast());
        assertNull(BookshelfManager.findBookById(me, 700L));
    }

    /** A book put on the shelf from the store page (BookDetailWebActivity.buildShelfItem). */
    public static ShelfBook onlineBook(String userId, long bookId) {
        Book book = new Book();
        book.setBookId(bookId);
        book.setTitle("Book " + bookId);
        book.setFileType(FileType.SU.code);
        book.setChapterCount(20);
        ShelfBook shelfBook = new ShelfBook();
        shelfBook.setUserId(userId);
        shelfBook.setBookId(bookId);
        shelfBook.setReadType(ReadType.ONLINE.code);
        shelfBook.setActionFlag(ActionFlag.ADD.code);
        shelfBook.setFileType(FileType.SU.code);
        shelfBook.setBook(book);
        return shelfBook;
    }
}
