package com.mivaro.mobile.subook.auth.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.start.UserHelpActivity;
import com.mivaro.mobile.subook.dao.UserDao;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first start: SNApplication (made by Robolectric from the manifest) starts the managers,
 * which find no stored user and make the guest "0"; the guide of the first start puts the bundled
 * book on the shelf, where the guest sees it.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestStartTest {

    @Test
    public void firstStartMakesTheGuestWhoseShelfHoldsTheBundledBook() {
        SNApplication app = (SNApplication) RuntimeEnvironment.getApplication();
        UserManager users = (UserManager) app.getManager("user");
        assertTrue(users.isGuest());
        assertEquals("0", users.getUserId());
        assertFalse(users.isActive());
        assertEquals("", users.getCategory().getName());
        // the guest is never stored, so each start without a login makes it again
        try (Cursor stored = UserDao.getInstance().db.query("user", null, null, null, null, null, null)) {
            assertEquals(0, stored.getCount());
        }

        Robolectric.buildActivity(UserHelpActivity.class).setup();
        BookshelfManager shelf = (BookshelfManager) app.getManager("bookshelf");
        // the shelf as the book manager screen reads it from the database
        List<ShelfBook> books = BookshelfManager.queryBooks(users.getUserId(), "");
        assertEquals(1, books.size());
        ShelfBook bundled = books.get(0);
        assertEquals("local", bundled.getUserId());
        assertEquals(ReadType.LOCAL.code, bundled.getReadTypeCode());
        assertTrue(bundled.getBook().getLocalPath().endsWith("Welcome.txt"));
        assertEquals(books, shelf.getBooks());
    }
}
