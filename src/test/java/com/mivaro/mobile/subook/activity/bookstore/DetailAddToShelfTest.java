package com.mivaro.mobile.subook.activity.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.start.SoftwareUpdateService;
import com.mivaro.mobile.subook.startup.StartupConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.AppServer;
import standin.Catalogue;

/**
 * "Add to shelf" on a book's web detail: the book shows on the shelf; on a page from elsewhere it
 * does nothing. A link of the detail to the app's download host starts the update service only
 * over https.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailAddToShelfTest {

    private static AppServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInRun.server();
    }

    @Test
    public void addToShelfPutsTheBookOnTheShelf() throws Exception {
        ActivityController<MainActivity> main = StandInRun.launch();
        Catalogue.Book serial = server.catalogue.book(10004);
        BookDetailWebActivity detail = StoreBrowser.openDetail(main.get(), serial.bookId);
        StoreBrowser.tap(detail.webView, StoreBrowser.link(StoreBrowser.page(detail.webView), "snbookaddshelf"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.add_succeed), ShadowToast.getTextOfLatestToast());
        assertNotNull(serial.title + " not on the shelf: " + StandInRun.texts(main.get().getWindow().getDecorView()),
                StoreBrowser.shelfItem(main, serial.title));
    }

    @Test
    public void onlyAnHttpsAppDownloadLinkStartsTheUpdateService() throws Exception {
        ActivityController<MainActivity> main = StandInRun.launch();
        BookDetailWebActivity detail = StoreBrowser.openDetail(main.get(), 10001);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearStartedServices();

        // a plain http link to the app download host loads in the page like any other link; the
        // WebView reports a tapped link as its hit
        shadowOf(detail.webView).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://apps.vendor.example/subook.apk"));
        StoreBrowser.tap(detail.webView, "http://apps.vendor.example/subook.apk");
        assertNull(app.getNextStartedService());
        assertEquals("http://apps.vendor.example/subook.apk", shadowOf(detail.webView).getLastLoadedUrl());

        shadowOf(detail.webView).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://apps.vendor.example/subook.apk"));
        StoreBrowser.tap(detail.webView, "https://apps.vendor.example/subook.apk");
        Intent update = app.getNextStartedService();
        assertEquals(SoftwareUpdateService.class.getName(), update.getComponent().getClassName());
        assertEquals("https://apps.vendor.example/subook.apk",
                ((StartupConfig) update.getSerializableExtra(StartupConfig.class.getSimpleName())).getDownloadUrl());
    }

    @Test
    public void addToShelfOnAPageFromElsewhereLeavesTheShelfAsItWas() throws Exception {
        ActivityController<MainActivity> main = StandInRun.launch();
        Catalogue.Book book = server.catalogue.book(10001);
        BookDetailWebActivity detail = StoreBrowser.openDetail(main.get(), book.bookId);
        String addToShelf = StoreBrowser.link(StoreBrowser.page(detail.webView), "snbookaddshelf");
        StoreBrowser.tap(detail.webView, "https://elsewhere.example/x.htm");
        StoreBrowser.tap(detail.webView, addToShelf);
        assertNotEquals(RuntimeEnvironment.getApplication().getString(R.string.add_succeed), ShadowToast.getTextOfLatestToast());
        assertNull(StoreBrowser.shelfItem(main, book.title));
    }
}
