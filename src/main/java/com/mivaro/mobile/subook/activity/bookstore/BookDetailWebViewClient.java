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
 * Sends in-page navigation to the WebView and turns custom-scheme links into native screens or
 * actions.
 */
final class BookDetailWebViewClient extends ProgressWebViewClient {
    final BookDetailWebActivity webActivity;

    public BookDetailWebViewClient(BookDetailWebActivity paramBookDetailWebActivity, CustomProgressWebView paramCustomProgressWebView) {
        super(paramCustomProgressWebView);
        this.webActivity = paramBookDetailWebActivity;
    }

    /**
     * This is true only for http or https URLs whose host is exactly apps.vendor.example or one of
     * its subdomains, compared without regard to case.
     */
    private static boolean isAppDownloadUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        // The leading dot in the suffix check stops a host such as "evilapps.vendor.example" from
        // matching.
        return host.equals("apps.vendor.example") || host.endsWith(".apps.vendor.example");
    }

    public final void onLoadResource(WebView paramWebView, String paramString) {
        String str = BookDetailWebActivity.TAG;
        super.onLoadResource(paramWebView, paramString);
    }

    public final void onPageFinished(WebView paramWebView, String paramString) {
        String str = BookDetailWebActivity.TAG;
        super.onPageFinished(paramWebView, paramString);
        // getTitle() can return null before a title arrives, so it is checked before use.
        String title = paramWebView.getTitle();
        if ((!this.webActivity.isDestroyed()) && (title != null) && (!title.equals("找不到网页"))) {
            this.webActivity.setTitle(title);
        }
    }

    public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
        String str = BookDetailWebActivity.TAG;
        super.onPageStarted(paramWebView, paramString, paramBitmap);
    }

    public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
        String str = BookDetailWebActivity.TAG;
        super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
    }

    /**
     * Always returns true, so every URL is handled here and nothing is left to the default WebView
     * loading.
     */
    public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        String str1 = paramWebView.getUrl();
        WebView.HitTestResult localHitTestResult = paramWebView.getHitTestResult();
        // A hit-test type of 0 (UNKNOWN_TYPE) with no extra means no link or image was tapped, as
        // in a redirect or a script-driven load. Such loads stay in the current page, and their
        // URL is recorded in skipBackUrls.
        if ((localHitTestResult != null) && (localHitTestResult.getType() == 0) && (localHitTestResult.getExtra() == null) && ((paramString.startsWith("http://")) || (paramString.startsWith("https://")))) {
            BookDetailWebActivity.skipBackUrls.add(paramString);
            BookDetailWebActivity.handleUrl(this.webActivity, paramWebView, paramString, str1);
        } else {
            // The URL is parsed into a payload whose prefix picks the branch below. The payload is
            // stored on the activity because later steps, such as a login callback, read it again.
            this.webActivity.book = new UrlPayload(paramString);
            new StringBuilder("shouldOverrideUrlLoading>>> ").append(this.webActivity.book.getPrefix());
            // When share data is present, every http(s) link opens in a new web activity, and this
            // branch is checked before every other one.
            if ((!TextUtils.isEmpty(this.webActivity.shareJson)) && ((paramString.startsWith("http://")) || (paramString.startsWith("https://")))) {
                String localObject1 = paramString;
                // The device marker is added only once. It is appended with "&", or with "?" when
                // the URL has no query string.
                if (!paramString.contains("&deviceCode=ANDROID")) {
                    localObject1 = paramString + (paramString.contains("?") ? "&" : "?") + "deviceCode=ANDROID";
                }
                Intent localObject2 = new Intent(this.webActivity, BookDetailWebActivity.class);
                localObject2.putExtra("url", localObject1);
                this.webActivity.startActivity(localObject2);
            } else if (paramString.contains("book/buy.api?")) {
                if (paramString.contains("bookId=")) {
                    // The book id is taken from the text between "bookId=" (7 characters) and
                    // "&deviceCode=ANDROID". If the marker is missing, it ends at the next "&" or
                    // at the end of the URL.
                    int bookIdStart = paramString.indexOf("bookId=") + 7;
                    int bookIdEnd = paramString.indexOf("&deviceCode=ANDROID");
                    if (bookIdEnd < bookIdStart) {
                        bookIdEnd = paramString.indexOf('&', bookIdStart);
                        if (bookIdEnd < 0) {
                            bookIdEnd = paramString.length();
                        }
                    }
                    String localObject1 = paramString.substring(bookIdStart, bookIdEnd);
                    Intent localObject2 = new Intent(this.webActivity, SNPaymentWebActivity.class);
                    localObject2.putExtra("url", paramString);
                    localObject2.putExtra("bookId", localObject1);
                    // Request code 1001 lets the activity handle the result of the payment screen.
                    this.webActivity.startActivityForResult(localObject2, 1001);
                }
            } else if ("snbookchapterlist".equalsIgnoreCase(this.webActivity.book.getPrefix())) {
                String str2 = BookDetailWebActivity.TAG;
                LayoutStatsUtils.reportClickNumber("", "170801", "");
                // Opening the chapter list needs a logged-in user. Otherwise only the login flow
                // starts, and the tap must be repeated afterwards.
                if (!this.webActivity.userManager.isActive()) {
                    this.webActivity.autoLogin();
                } else {
                    BookDetailWebActivity.openCatalog(this.webActivity, this.webActivity.book, this.webActivity.userManager.getUserId());
                }
            } else if ("snbookgotobook".equalsIgnoreCase(this.webActivity.book.getPrefix())) {
                String str2 = BookDetailWebActivity.TAG;
                Intent localIntent = new Intent(this.webActivity, BookDetailWebActivity.class);
                localIntent.putExtra("url", EnvConfig.bookDetailUrl(this.webActivity.book.getBookId()));
                // 268435456 is FLAG_ACTIVITY_NEW_TASK.
                localIntent.setFlags(268435456);
                this.webActivity.startActivity(localIntent);
            } else if ("snbookgotocolumn".equalsIgnoreCase(this.webActivity.book.getPrefix())) {
                String str2 = BookDetailWebActivity.TAG;
                Intent localObject2 = new Intent(this.webActivity, SpecialSubjectActivity.class);
                localObject2.putExtra("columnId", this.webActivity.book.getColumnId());
                localObject2.putExtra("templId", this.webActivity.book.getTempId());
                this.webActivity.startActivity(localObject2);
            } else if ("snbookbacktoshelf".equalsIgnoreCase(this.webActivity.book.getPrefix())) {
                Intent localIntent = new Intent(this.webActivity, MainActivity.class);
                localIntent.putExtra("to_bookshelf", true);
                this.webActivity.startActivity(localIntent);
            } else if ("snbookpagegotohome".equalsIgnoreCase(this.webActivity.book.getPrefix())) {
                Intent localIntent = new Intent(this.webActivity, MainActivity.class);
                localIntent.putExtra("to_bookstore", true);
                this.webActivity.startActivity(localIntent);
            } else if ("snbookalert".equalsIgnoreCase(this.webActivity.book.getPrefix())) {
                String str2 = BookDetailWebActivity.TAG;
                BookDetailWebActivity.handleTip(this.webActivity, this.webActivity.book);
            } else if ("snbookbackshelf4share".equalsIgnoreCase(this.webActivity.book.getPrefix())) {
                String str2 = BookDetailWebActivity.TAG;
                Intent localIntent = new Intent(this.webActivity, MainActivity.class);
                localIntent.putExtra("to_bookshelf", true);
                localIntent.putExtra("isNeedToShareBookList", true);
                this.webActivity.startActivity(localIntent);
            } else if ("snbookfinish".equalsIgnoreCase(this.webActivity.book.getPrefix())) {
                this.webActivity.finish();
            } else if ("snbookaddshelf".equalsIgnoreCase(this.webActivity.book.getPrefix())) {
                LayoutStatsUtils.reportClickNumber("", "170401", "");
                BookDetailWebActivity.addToBookshelf(this.webActivity, this.webActivity.book);
            } else if ("snbookbookshare".equalsIgnoreCase(this.webActivity.book.getPrefix())) {
                LayoutStatsUtils.reportClickNumber("", "170601", "");
                StatisticsProcessor.setCustomEvent("info_bookShare", "bookId$@$bookName", this.webActivity.book.getBookId() + "$@$" + this.webActivity.book.getTitle());
                BookDetailWebActivity.shareFromJs(this.webActivity, this.webActivity.book.getRaw());
            } else if ("snbookdownload".equalsIgnoreCase(this.webActivity.book.getPrefix())) {
                BookDetailWebActivity.downloadBook(this.webActivity, this.webActivity.book, this.webActivity.userManager.getUserId());
            } else if ("snbooktrialread".equalsIgnoreCase(this.webActivity.book.getPrefix())) {
                BookDetailWebActivity.trialRead(this.webActivity, this.webActivity.book, this.webActivity.userManager.getUserId());
            } else if (isAppDownloadUrl(paramString)) {
                Intent localIntent = new Intent(this.webActivity, SoftwareUpdateService.class);
                StartupConfig localStartupConfig = new StartupConfig();
                localStartupConfig.setDownloadUrl(paramString);
                localIntent.putExtra(StartupConfig.class.getSimpleName(), localStartupConfig);
                localIntent.putExtra("isneedinstall", true);
                this.webActivity.startService(localIntent);
            } else if ((!TextUtils.isEmpty(str1)) && ((str1.contains("/lapp/category/")) || (str1.contains("/lapp/rank/week/")) || (str1.contains("/lapp/jingpin/")) || (str1.contains("/lappWap/column/")) || (str1.contains("/lapp/allFilmTvBook.htm?")) || (str1.contains("/lapp/potentialBook.htm?")))) {
                Intent localIntent = new Intent(this.webActivity, BookDetailWebActivity.class);
                localIntent.putExtra("url", paramString);
                localIntent.setFlags(268435456);
                this.webActivity.startActivity(localIntent);
            } else {
                // All remaining URLs load in the same WebView through the statistics wrapper.
                SNInstrumentation.loadUrl(paramWebView, paramString);
            }
        }
        return true;
    }
}
