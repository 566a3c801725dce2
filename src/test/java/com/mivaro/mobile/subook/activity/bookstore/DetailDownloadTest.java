package com.mivaro.mobile.subook.activity.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.activity.readpage.ReaderPage;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.AppServer;
import standin.Catalogue;
import standin.PassportArea;

/**
 * Downloads from the web book detail: an SU, a SUE and an EPUB book, each from its detail page's
 * download link, land on the shelf, and a tap there opens the reader at the book's first page
 * (the SU and SUE books with the key that the stand-in's key server gives their buyer).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class DetailDownloadTest {

    private static AppServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInRun.server();
    }

    @Test
    public void downloadedSuSueAndEpubBooksLandOnTheShelfAndOpenAtTheirFirstPage() throws Exception {
        // a device has an id (Robolectric's has none), to which the key server's key is bound
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        ActivityController<MainActivity> main = StandInRun.launch();
        PassportArea.Account user = SignIn.signIn(main);
        // the SU and SUE books are paid ones: the user buys them whole (the test's own calls, the stand-in set paid)
        StoreBrowser.buy(user, 10001);
        StoreBrowser.buy(user, 10002);
        DownloadManager downloads = (DownloadManager) SNApplication.getInstance().getManager("download");

        for (long bookId : new long[] {10001, 10002, 10003}) {
            Catalogue.Book book = server.catalogue.book(bookId);
            StoreBrowser.download(main.get(), bookId);

            // back on the shelf, the book is there; a tap opens the reader
            Intent open = StoreBrowser.readFromShelf(main, book.title, true);
            ActivityController<PageActivity> reader = ReaderPage.open(open);
            String first = ReaderPage.text(reader.get());
            assertTrue(book.title + ": " + first, first.contains("Chapter 1, paragraph 1 of " + book.title));
            // leaving the reader saves the progress and sends the read counter of the book opened
            reader.pause();
        }
        assertTrue(server.asked().toString(), server.asked().contains("mobile/book/get-keypairs.go"));
        StandInRun.waitFor("the read counter", () -> server.download.reads.containsKey(10001L));

        // a bought book whose file is gone: a tap on the shelf asks the store for its address (download.go) and fetches it again
        Catalogue.Book sue = server.catalogue.book(10002);
        File sueFile = new File(downloads.getFullPath(server.download.url(sue)));
        assertTrue(sueFile.delete());
        StoreBrowser.readFromShelf(main, sue.title, false);
        StandInRun.waitFor("the file fetched again", sueFile::exists);
        assertTrue(server.asked().contains("mobile/book/download.go"));
    }
}
