package com.mivaro.mobile.subook.activity.bookstore;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.utils.view.BookItemView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.android.controller.ActivityController;

import standin.AppServer;
import standin.PassportArea;

/**
 * The browser's part of a store page, which Robolectric's WebView does not load: the page that the
 * WebView was told to load, fetched from the stand-in, its links, and a tap on one, handed to the
 * app's own WebViewClient.
 */
public final class StoreBrowser {

    private static final Pattern HREF = Pattern.compile("href=\"([^\"]*)\"");

    private StoreBrowser() {
    }

    /** The main screen's store tab, shown. */
    static BookStoreWebHomeViewPagerFragment storeTab(MainActivity main) {
        SignIn.tab(main, 1);
        return (BookStoreWebHomeViewPagerFragment) main.getSupportFragmentManager()
                .findFragmentByTag(main.getString(R.string.title_bookstore));
    }

    /** The WebView of the store's page at that index. */
    static CustomProgressWebView tab(BookStoreWebHomeViewPagerFragment store, int index) {
        return ((BookStoreWebHomeFragment) store.fragments.get(index)).webView;
    }

    /** Shows the store's tab of that index by the tab bar of the page shown, and returns its page. */
    static String showTab(BookStoreWebHomeViewPagerFragment store, int index) throws Exception {
        CustomProgressWebView shown = tab(store, store.pager.getCurrentItem());
        tap(shown, link(page(shown), standin.StorePagesArea.TABS[index]));
        return page(tab(store, index));
    }

    /** The book's detail, opened by its link on the store's first page. */
    public static BookDetailWebActivity openDetail(MainActivity main, long bookId) throws Exception {
        BookStoreWebHomeViewPagerFragment store = storeTab(main);
        if (store.pager.getCurrentItem() != 0) {
            showTab(store, 0);
        }
        tap(tab(store, 0), link(page(tab(store, 0)), "%22" + bookId + "%22"));
        return (BookDetailWebActivity) StandInRun.next(main).get();
    }

    /** The download link of the book's web detail, tapped; waits for the book's file. */
    public static void download(MainActivity main, long bookId) throws Exception {
        AppServer server = StandInRun.server();
        BookDetailWebActivity detail = openDetail(main, bookId);
        tap(detail.webView, link(page(detail.webView), "snbookdownload"));
        DownloadManager downloads = (DownloadManager) SNApplication.getInstance().getManager("download");
        File file = new File(downloads.getFullPath(server.download.url(server.catalogue.book(bookId))));
        StandInRun.waitFor(server.catalogue.book(bookId).title + " downloaded", file::exists);
    }

    /** The stand-in's order of the whole book for the user, paid from points while the stand-in is set paid. */
    public static void buy(PassportArea.Account user, long bookId) throws Exception {
        AppServer server = StandInRun.server();
        String base = server.baseUrl() + "/mobile/";
        server.orders.setPaid(true);
        String order = JSON.parseObject(fetch(base + "bookstore4/order/book/buy.go?userId=" + user.userId
                + "&bookId=" + bookId)).getJSONObject("data").getString("orderId");
        fetch(base + "book/point-buy.go?userId=" + user.userId + "&orderId=" + order);
        server.orders.setPaid(false);
        assertTrue(server.download.owned(user.userId, server.catalogue.book(bookId)));
    }

    /** The shelf tab of the main screen, back in front, and its item of the book of that title (null if none). */
    static BookItemView shelfItem(ActivityController<MainActivity> main, String title) {
        main.pause().resume();
        SignIn.tab(main.get(), 0);
        return find(main.get().getWindow().getDecorView(), title);
    }

    /** A tap on the shelf's book of that title: the intent of the reader it opens (after the cover's opening animation), if it is to open one. */
    public static Intent readFromShelf(ActivityController<MainActivity> main, String title, boolean opens) {
        BookItemView item = shelfItem(main, title);
        assertNotNull(title + " not on the shelf: " + StandInRun.texts(main.get().getWindow().getDecorView()), item);
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // the screens opened before
        }
        StandInRun.tap(item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return opens ? opened(main.get(), PageActivity.class) : null;
    }

    private static BookItemView find(View view, String title) {
        if (view instanceof BookItemView && ((BookItemView) view).getBookItem() != null
                && ((BookItemView) view).getBookItem().getBook() != null
                && title.equals(((BookItemView) view).getBookItem().getBook().getTitle())) {
            return (BookItemView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BookItemView item = find(((ViewGroup) view).getChildAt(i), title);
                if (item != null) {
                    return item;
                }
            }
        }
        return null;
    }

    /** The page last loaded into the WebView. */
    static String page(WebView view) throws Exception {
        String url = shadowOf(view).getLastLoadedUrl();
        assertNotNull("the WebView loaded nothing", url);
        return fetch(url);
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    static List<String> links(String page) {
        List<String> links = new ArrayList<>();
        Matcher href = HREF.matcher(page);
        while (href.find()) {
            links.add(href.group(1).replace("&amp;", "&"));
        }
        return links;
    }

    /** The page's first link that holds the text. */
    static String link(String page, String part) {
        for (String link : links(page)) {
            if (link.contains(part)) {
                return link;
            }
        }
        throw new AssertionError("no link with " + part + " in " + page);
    }

    /** A tap on the link: the WebView asks its client what to do, as it would for the user. */
    static void tap(WebView view, String link) {
        assertTrue("the client let the WebView load " + link,
                shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        StandInRun.layout((Activity) view.getContext());
    }

    /**
     * The screen the activity asked for last, checked to be of that type; the system's phone
     * permission request that a screen makes on resume is left aside (the user answers it).
     */
    static Intent opened(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null
                && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(from.getClass().getSimpleName() + " opened nothing", intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }
}
