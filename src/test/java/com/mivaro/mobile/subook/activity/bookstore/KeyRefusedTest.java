package com.mivaro.mobile.subook.activity.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.provider.Settings;

import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.dao.AsymmetricKeyDao;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;
import standin.Catalogue;
import standin.PassportArea;

/**
 * An SU book that its user has not bought: the file downloads from the detail page, but the key
 * server refuses its key: the reader closes with its answer, and no key is kept.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class KeyRefusedTest {

    private static AppServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInRun.server();
    }

    @Test
    public void unboughtSuBookGetsNoKey() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        ActivityController<MainActivity> main = StandInRun.launch();
        PassportArea.Account user = SignIn.signIn(main);
        Catalogue.Book book = server.catalogue.book(10001);
        assertFalse(server.download.owned(user.userId, book));
        BookDetailWebActivity detail = StoreBrowser.openDetail(main.get(), book.bookId);
        StoreBrowser.tap(detail.webView, StoreBrowser.link(StoreBrowser.page(detail.webView), "snbookdownload"));
        StandInRun.waitFor("the download", () -> server.download.downloads.containsKey(book.bookId));

        StandInRun.waitFor("the book on the shelf", () -> StoreBrowser.shelfItem(main, book.title) != null);
        PageActivity reader = Robolectric.buildActivity(PageActivity.class, StoreBrowser.readFromShelf(main, book.title, true)).create().get();
        StandInRun.waitFor("the reader closing", reader::isFinishing);
        assertEquals("Buy the book to read it", ShadowToast.getTextOfLatestToast());
        assertNull(AsymmetricKeyDao.getInstance().findKey(user.userId, book.bookId));
    }
}
