package com.mivaro.mobile.subook.activity.bookstore;

import android.webkit.WebView;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.loader.UrlPayload;
import com.mivaro.mobile.subook.utils.view.ProgressWebView;
import com.mivaro.mobile.subook.utils.view.ProgressWebViewClient;

/**
 * Web store page client: http/https links open in a new stacked web view, "snbook..." actions of a
 * store page are handed to the activity's add, buy, download, trial, catalog and tip handlers.
 */
final class BookStoreWebViewClient extends ProgressWebViewClient {
    final BookStoreActivity activity;

    BookStoreWebViewClient(BookStoreActivity activity, ProgressWebView webView) {
        super(webView);
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            ProgressWebView next = new ProgressWebView(activity);
            activity.mBookstoreContainer.addView(next);
            BookStoreActivity.loadInWebView(activity, next, url);
            return true;
        }
        // The store's actions below act only for its own pages; a page from elsewhere gets none.
        if (!BookStoreActivity.isStorePage(view.getUrl())) {
            return true;
        }
        UrlPayload payload = new UrlPayload(url);
        String prefix = payload.getPrefix();
        String userId = activity.mUser.getUserId();
        if ("snbookaddshelf".equalsIgnoreCase(prefix)) {
            BookStoreActivity.addToBookshelf(activity, payload,
                    (BookshelfManager) SNApplication.getInstance().getManager("bookshelf"), userId);
        } else if ("snbookcheckoutcounter".equalsIgnoreCase(prefix)) {
            BookStoreActivity.buyBook(activity, payload, activity.mUser);
        } else if ("snbookdownload".equalsIgnoreCase(prefix)) {
            BookStoreActivity.downloadBook(activity, payload, activity.mUser,
                    (DownloadManager) SNApplication.getInstance().getManager("download"),
                    (BookshelfManager) SNApplication.getInstance().getManager("bookshelf"), userId);
        } else if ("snbooktrialread".equalsIgnoreCase(prefix)) {
            BookStoreActivity.trialRead(activity, payload, userId);
        } else if ("snbookchapterlist".equalsIgnoreCase(prefix)) {
            BookStoreActivity.openChapterList(activity, payload, userId);
        } else if ("snbookalert".equalsIgnoreCase(prefix)) {
            BookStoreActivity.showTip(activity, payload);
        }
        return true;
    }
}
