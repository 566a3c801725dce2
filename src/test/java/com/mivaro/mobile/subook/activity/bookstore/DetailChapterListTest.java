package com.mivaro.mobile.subook.activity.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.readpage.ContentActivity;
import com.mivaro.mobile.subook.model.ShelfBook;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.AppServer;
import standin.Catalogue;

/** "Chapters" on a book's web detail, for a signed-in user: the contents screen lists the book's chapters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailChapterListTest {

    private static AppServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInRun.server();
    }

    @Test
    public void chaptersLinkListsTheBooksChapters() throws Exception {
        ActivityController<MainActivity> main = StandInRun.launch();
        SignIn.signIn(main);
        Catalogue.Book serial = server.catalogue.book(10004);
        BookDetailWebActivity detail = StoreBrowser.openDetail(main.get(), serial.bookId);
        StoreBrowser.tap(detail.webView, StoreBrowser.link(StoreBrowser.page(detail.webView), "snbookchapterlist"));
        Intent open = StoreBrowser.opened(detail, ContentActivity.class);
        assertEquals(serial.bookId, ((ShelfBook) open.getSerializableExtra("subook")).getBookId());

        Activity contents = Robolectric.buildActivity(ContentActivity.class, open).setup().get();
        StandInRun.waitFor("the chapters", () -> StandInRun.texts(contents.getWindow().getDecorView())
                .contains(serial.chapters.get(serial.chapters.size() - 1).name));
        StandInRun.tabs((TabHost) contents.findViewById(android.R.id.tabhost));
        String texts = StandInRun.capture(contents, "detail-chapters");
        for (Catalogue.Chapter chapter : serial.chapters) {
            assertTrue(chapter.name + " not in" + texts, texts.contains(chapter.name));
        }
    }
}
