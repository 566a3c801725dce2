package com.mivaro.mobile.subook.activity.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.AppServer;
import standin.Catalogue;

/** "Read online" on a book's web detail hands the book to the reader as an online trial read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTrialReadTest {

    private static AppServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInRun.server();
    }

    @Test
    public void readOnlineHandsTheBookToTheOnlineReader() throws Exception {
        ActivityController<MainActivity> main = StandInRun.launch();
        Catalogue.Book serial = server.catalogue.book(10004);
        BookDetailWebActivity detail = StoreBrowser.openDetail(main.get(), serial.bookId);
        StoreBrowser.tap(detail.webView, StoreBrowser.link(StoreBrowser.page(detail.webView), "snbooktrialread"));
        Intent read = StoreBrowser.opened(detail, PageActivity.class);
        ShelfBook book = (ShelfBook) read.getSerializableExtra("subook");
        assertTrue(read.getBooleanExtra("isFromDetails", false));
        assertEquals(serial.bookId, book.getBookId());
        assertEquals(ReadType.ONLINE.code, book.getReadTypeCode());
        assertEquals(ActionFlag.TRIAL.code, book.getActionFlag());
        assertEquals(serial.chapters.size(), book.getBook().getChapterCount());
        assertEquals(serial.title, book.getBook().getTitle());
    }
}
