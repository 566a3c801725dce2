package com.mivaro.mobile.subook.activity.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.api.EnvConfig;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.AppServer;
import standin.Catalogue;

/**
 * The store's web search from the shelf's search button: its hot words, a hot word's results in
 * the same page, a result's detail; the word searched becomes the first hot word.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebSearchTest {

    private static AppServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInRun.server();
    }

    @Test
    public void hotWordShowsItsResultsAndAResultOpensItsDetail() throws Exception {
        MainActivity main = StandInRun.launch().get();
        StandInRun.tap(main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.title_bookshelf)).getView()
                .findViewById(R.id.btn_search));
        Intent open = StoreBrowser.opened(main, BookDetailWebActivity.class);
        assertEquals(EnvConfig.searchPageUrl, open.getStringExtra("url"));
        BookDetailWebActivity search = Robolectric.buildActivity(BookDetailWebActivity.class, open).setup().get();

        Catalogue.Book book = server.catalogue.book(10002);
        String word = URLEncoder.encode(book.title, StandardCharsets.UTF_8);
        StoreBrowser.tap(search.webView, StoreBrowser.link(StoreBrowser.page(search.webView), "keywords=" + word));
        assertTrue(shadowOf(search.webView).getLastLoadedUrl().startsWith(EnvConfig.searchListUrl));
        String results = StoreBrowser.page(search.webView);
        assertTrue(results, results.contains("1 books found") && results.contains(book.title));

        StoreBrowser.tap(search.webView, StoreBrowser.link(results, "snbookgotobook"));
        assertEquals(EnvConfig.bookDetailUrl(String.valueOf(book.bookId)),
                StoreBrowser.opened(search, BookDetailWebActivity.class).getStringExtra("url"));
        assertTrue(StoreBrowser.links(StoreBrowser.fetch(EnvConfig.searchPageUrl)).get(0).endsWith("keywords=" + word));
    }
}
