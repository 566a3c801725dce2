/*
 * Decides, for each link a BookDetailWebActivity page tries to open, whether the WebView loads it,
 * a new screen opens or a native action runs. shouldOverrideUrlLoading parses the link into a
 * UrlPayload stored in the activity's book field. It then tests a fixed chain of conditions in
 * order and takes the first that matches, and the activity's static helpers and fields carry out
 * the chosen action. onPageFinished copies the page title into the activity. The other overrides
 * only pass through to ProgressWebViewClient.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.payment.SNPaymentWebActivity;
import com.mivaro.mobile.subook.activity.start.SoftwareUpdateService;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.loader.UrlPayload;
import com.mivaro.mobile.subook.startup.StartupConfig;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.statistics.StatisticsProcessor;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.util.Locale;

/**
 * Sends in-page navigation to the WebView and turns custom-scheme links of the app's own pages into
 * native screens or actions.
 */
final class BookDetailWebViewClient extends ProgressWebViewClient {
    final BookDetailWebActivity webActivity;

    public BookDetailWebViewClient(BookDetailWebActivity activity, CustomProgressWebView progressWebView) {
        super(progressWebView);
        this.webActivity = activity;
    }

    /**
     * This is true only for https URLs whose host is exactly apps.vendor.example or one of
     * its subdomains, compared without regard to case.
     */
    private static boolean isAppDownloadUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Relative or scheme-less strings parse with a null scheme or host and are rejected here.
        if (scheme == null || host == null) {
            return false;
        }
        if (!"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        // The dot in the suffix means a host that ends in the same letters with no dot before them
        // does not match.
        return host.equals("apps.vendor.example") || host.endsWith(".apps.vendor.example");
    }

    public final void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // getTitle() can return null before a title arrives, so it is checked before use.
        String title = view.getTitle();
        if ((!this.webActivity.isDestroyed()) && (title != null) && (!title.equals("找不到网页"))) {
            this.webActivity.setTitle(title);
        }
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * Every path returns true, so the WebView never starts a load on its own. Any load happens
     * only through handleUrl, SNInstrumentation.loadUrl or a new activity.
     */
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        String currentUrl = view.getUrl();
        WebView.HitTestResult hitTestResult = view.getHitTestResult();
        // A hit test of unknown type with no extra means the navigation did not come from a tapped
        // element, as with a redirect. Such http or https URLs are added to skipBackUrls and
        // handed to handleUrl together with the current page URL.
        if ((hitTestResult != null) && (hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) && (hitTestResult.getExtra() == null) && ((url.startsWith("http://")) || (url.startsWith("https://")))) {
            BookDetailWebActivity.skipBackUrls.add(url);
            BookDetailWebActivity.handleUrl(this.webActivity, view, url, currentUrl);
        } else {
            // Every other link is parsed into a UrlPayload kept in the activity's book field,
            // which the branches below and the activity's helpers read.
            this.webActivity.book = new UrlPayload(url);
            new StringBuilder("shouldOverrideUrlLoading>>> ").append(this.webActivity.book.getPrefix());
            // The app's actions below act only for its own pages: on a page from elsewhere a link
            // that names one does nothing.
            if ((!EnvConfig.isAppUrl(currentUrl)) && (!TextUtils.isEmpty(this.webActivity.book.getPrefix()))) {
                return true;
            }
            // This test comes before all the others. While shareJson is non-empty, every http or
            // https link, purchase links included, opens in a new BookDetailWebActivity instead of
            // here.
            if ((!TextUtils.isEmpty(this.webActivity.shareJson)) && ((url.startsWith("http://")) || (url.startsWith("https://")))) {
                String markedUrl = url;
                // The device marker is added only once. It is appended with "&", or with "?" when
                // the URL has no query string.
                if (!url.contains("&deviceCode=ANDROID")) {
                    // A URL ending in ?a=1 gets &deviceCode=ANDROID, and one with no ? gets
                    // ?deviceCode=ANDROID.
                    markedUrl = url + (url.contains("?") ? "&" : "?") + "deviceCode=ANDROID";
                }
                Intent intent = new Intent(this.webActivity, BookDetailWebActivity.class);
                intent.putExtra("url", markedUrl);
                this.webActivity.startActivity(intent);
            } else if (url.contains("book/buy.api?")) {
                // A purchase URL with no bookId parameter opens nothing, but the final return true
                // still consumes it.
                if (url.contains("bookId=")) {
                    // The book id is taken from the text between "bookId=" (7 characters) and
                    // "&deviceCode=ANDROID". If the marker is missing, it ends at the next "&" or
                    // at the end of the URL.
                    int bookIdStart = url.indexOf("bookId=") + 7;
                    // Trace: for ...buy.api?bookId=42&deviceCode=ANDROID the start is just past
                    // bookId= and the end is the marker, giving 42. For ...bookId=42&x=1 the
                    // marker search returns -1, which is below the start, so the end moves to the
                    // next & and the id is again 42. A marker placed before bookId= falls back the
                    // same way.
                    int bookIdEnd = url.indexOf("&deviceCode=ANDROID");
                    if (bookIdEnd < bookIdStart) {
                        bookIdEnd = url.indexOf('&', bookIdStart);
                        if (bookIdEnd < 0) {
                            bookIdEnd = url.length();
                        }
                    }
                    String bookId = url.substring(bookIdStart, bookIdEnd);
                    Intent intent = new Intent(this.webActivity, SNPaymentWebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("bookId", bookId);
                    // The payment screen gets both the full URL and the extracted id, and it is
                    // started for a result under request code 1001.
                    this.webActivity.startActivityForResult(intent, 1001);
                }
            } else if ("snbookchapterlist".equalsIgnoreCase(this.webActivity.book.getPrefix())) {
                LayoutStatsUtils.reportClickNumber("", "170801", "");
                // The click is reported before the login check, so it counts even when autoLogin
                // runs instead of opening the catalog.
                if (!this.webActivity.userManager.isActive()) {
                    this.webActivity.autoLogin();
                } else {
                    BookDetailWebActivity.openCatalog(this.webActivity, this.webActivity.book, this.webActivity.userManager.getUserId());
                }
            } else if ("snbookgotobook".equalsIgnoreCase(this.webActivity.book.getPrefix())) {
                Intent intent = new Intent(this.webActivity, BookDetailWebActivity.class);
                // The new page's URL is built by EnvConfig.bookDetailUrl from the payload's book
                // id; it is not taken from the link itself.
                intent.putExtra("url", EnvConfig.bookDetailUrl(this.webActivity.book.getBookId()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.webActivity.startActivity(intent);
            } else if ("snbookgotocolumn".equalsIgnoreCase(this.webActivity.book.getPrefix())) {
                Intent intent = new Intent(this.webActivity, SpecialSubjectActivity.class);
                intent.putExtra("columnId", this.webActivity.book.getColumnId());
                intent.putExtra("templId", this.webActivity.book.getTempId());
                this.webActivity.startActivity(intent);
            } else if ("snbookbacktoshelf".equalsIgnoreCase(this.webActivity.book.getPrefix())) {
                Intent intent = new Intent(this.webActivity, MainActivity.class);
                intent.putExtra("to_bookshelf", true);
                this.webActivity.startActivity(intent);
            } else if ("snbookpagegotohome".equalsIgnoreCase(this.webActivity.book.getPrefix())) {
                Intent intent = new Intent(this.webActivity, MainActivity.class);
                intent.putExtra("to_bookstore", true);
                this.webActivity.startActivity(intent);
            } else if ("snbookalert".equalsIgnoreCase(this.webActivity.book.getPrefix())) {
                BookDetailWebActivity.handleTip(this.webActivity, this.webActivity.book);
            } else if ("snbookbackshelf4share".equalsIgnoreCase(this.webActivity.book.getPrefix())) {
                // This intent differs from the snbookbacktoshelf one only by the
                // isNeedToShareBookList extra.
                Intent intent = new Intent(this.webActivity, MainActivity.class);
                intent.putExtra("to_bookshelf", true);
                intent.putExtra("isNeedToShareBookList", true);
                this.webActivity.startActivity(intent);
            } else if ("snbookfinish".equalsIgnoreCase(this.webActivity.book.getPrefix())) {
                this.webActivity.finish();
            } else if ("snbookaddshelf".equalsIgnoreCase(this.webActivity.book.getPrefix())) {
                LayoutStatsUtils.reportClickNumber("", "170401", "");
                BookDetailWebActivity.addToBookshelf(this.webActivity, this.webActivity.book);
            } else if ("snbookbookshare".equalsIgnoreCase(this.webActivity.book.getPrefix())) {
                LayoutStatsUtils.reportClickNumber("", "170601", "");
                // The event value joins the book id and title with the same $@$ separator used in
                // its key.
                StatisticsProcessor.setCustomEvent("info_bookShare", "bookId$@$bookName", this.webActivity.book.getBookId() + "$@$" + this.webActivity.book.getTitle());
                BookDetailWebActivity.shareFromJs(this.webActivity, this.webActivity.book.getRaw());
            } else if ("snbookdownload".equalsIgnoreCase(this.webActivity.book.getPrefix())) {
                BookDetailWebActivity.downloadBook(this.webActivity, this.webActivity.book, this.webActivity.userManager.getUserId());
            } else if ("snbooktrialread".equalsIgnoreCase(this.webActivity.book.getPrefix())) {
                BookDetailWebActivity.trialRead(this.webActivity, this.webActivity.book, this.webActivity.userManager.getUserId());
            } else if (isAppDownloadUrl(url)) {
                Intent intent = new Intent(this.webActivity, SoftwareUpdateService.class);
                StartupConfig startupConfig = new StartupConfig();
                startupConfig.setDownloadUrl(url);
                intent.putExtra(StartupConfig.class.getSimpleName(), startupConfig);
                intent.putExtra("isneedinstall", true);
                this.webActivity.startService(intent);
            } else if ((!TextUtils.isEmpty(currentUrl)) && ((currentUrl.contains("/lapp/category/")) || (currentUrl.contains("/lapp/rank/week/")) || (currentUrl.contains("/lapp/jingpin/")) || (currentUrl.contains("/lappWap/column/")) || (currentUrl.contains("/lapp/allFilmTvBook.htm?")) || (currentUrl.contains("/lapp/potentialBook.htm?")))) {
                Intent intent = new Intent(this.webActivity, BookDetailWebActivity.class);
                intent.putExtra("url", url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.webActivity.startActivity(intent);
            } else {
                // Every remaining link loads in this same WebView.
                SNInstrumentation.loadUrl(view, url);
            }
        }
        return true;
    }
}
