/*
 * Shows a web page in a progress web view that has pull-to-refresh, sharing, payment and a
 * JavaScript bridge that page scripts reach as "android". onCreate forwards a push message id as a
 * broadcast, syncs cookies into the web view and starts a background login task when the screen is
 * entered from a push. It then wires the clients and listeners and loads the url extra. The static
 * helpers let the package's handler, client and bridge classes reach the activity's state. Back
 * steps through web history first, and when the page is left as the task root it opens the help or
 * main screen.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.start.UserHelpActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.login.error.ApiClient;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.loader.UrlPayload;
import com.mivaro.mobile.subook.dao.ChapterItemDao;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;
import com.mivaro.mobile.subook.utils.share.ShareHelper;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class InnerLinkActivity extends BaseActivity implements OnClickListener{
    private String url;
    /**
     * Static, so it is shared by every instance. Only onBackPressed clears it, when the activity
     * is being left.
     */
    public static Set<String> visitedUrls = new HashSet<String>();
    SwipeRefreshLayout swipeRefresh;
    CustomProgressWebView webView;
    UrlPayload result;
    /**
     * A JSON string that share() parses when the title icon is tapped. A non-empty value also
     * changes how openUrl routes http(s) links.
     */
    String shareLink;
    String pageTitle;
    LoadingDialog loadingDialog = null;
    /**
     * Tracks whether loadingDialog is showing, so handlePayOrder dismisses it only when
     * markLoadingShown has been called first.
     */
    boolean loadingShown = false;
    Handler linkHandler = new InnerLinkHandler(this);
    private Runnable loginTask = new FetchFirstPageTask(this);
    Runnable reloadTask = new FetchPageTask(this);
    boolean pushFlag;

    @Override
    public void onClick(final View v) {
        // Only the title's right icon is handled, and it shares whatever shareLink currently
        // holds.
        switch (v.getId()) {
            case R.id.fragment_secondary_title_right_icon:
                share(shareLink);
                break;
        }
    }
    UserManager userManager;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inner_link);
        try {
            // If forwarding the push id throws, the exception is reported and the activity
            // finishes; the return stops the rest of setup from running on a finishing activity.
            String msgId = getIntent().getStringExtra("msgId");
            if (!TextUtils.isEmpty(msgId)) {
                Intent intent = new Intent("com.mivaro.mobile.subook.PUSH_RECEIVER");
                intent.putExtra("msgId", msgId);
                sendBroadcast(intent);
            }
        } catch (Exception e) {
            new StringBuilder("loophole InnerLinkActivity ").append(e.getMessage());
            LayoutStatsUtils.reportException("loophole", "InnerLinkActivity", "onCreate", e);
            this.finish();
            return;
        }
        SNApplication.getConfig();
        // Cookies are synced before the web view loads anything. onActivityResult repeats the sync
        // before it reloads.
        ApiClient.syncWebViewCookies();

        className = getResources().getString(R.string.activity_booksrore_specialactivities);
        url = getIntent().getStringExtra("url");
        boolean enterFromPush = getIntent().getBooleanExtra("enterFromPush", false);

        userManager = (UserManager) app.getManager("user");
        new StringBuilder("userManager.isLogin() ===== ").append(userManager.isActive());
        if (enterFromPush) {
            // The login task runs on a new plain thread and only when the screen is entered from a
            // push.
            new Thread(loginTask).start();
        }

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(new InnerLinkRefreshListener(this));
        // The served SwipeRefreshLayout shows a bar along the top, so it has no spinner offset.
        swipeRefresh.setColorScheme(R.color.holo_blue_light, R.color.holo_blue_light, R.color.holo_blue_light, R.color.holo_blue_light);


        webView = (CustomProgressWebView) findViewById(R.id.activity_inner_link_webview);
        // Initial scale 100 and no cache, so each load fetches from the network. Wide viewport
        // with overview mode zooms wide pages out to fit the screen width.
        webView.setInitialScale(100);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.addJavascriptInterface(new InnerLinkJsBridge(this), "android");
        webView.setWebViewClient(new InnerLinkWebViewClient(this, webView));
        webView.setWebChromeClient(new InnerLinkChromeClient(this, webView));
        webView.setDownloadListener(new DownloadStartListener(this));

        setTitleListener(new BackClickListener(this));

        // The first page is loaded through the instrumentation helper, as openUrl also does for
        // links that stay in this view.
        SNInstrumentation.loadUrl(webView, url);

        // The payment result listener is set on the shared cashier session before any order is
        // started from handlePayOrder.
        com.mivaro.mobile.paysdk.pay.CashierSession.getInstance().setCallback(new PayResultListener(this));

        // The dialog is created up front so handlePayOrder can dismiss it without a null check.
        loadingDialog = LoadingDialog.newInstance(new Bundle());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Teardown runs only on the main thread. Loading a blank page and stopping first halts the
        // current page, then pending callbacks, child views and clients are dropped, and destroy
        // comes last because the view is unusable after it.
        if (this.webView != null && Looper.myLooper() == Looper.getMainLooper()) {
            this.webView.loadUrl("about:blank");
            this.webView.stopLoading();
            if (this.webView.getHandler() != null) {
                this.webView.getHandler().removeCallbacksAndMessages(null);
            }
            this.webView.removeAllViews();
            this.webView.setWebChromeClient(null);
            this.webView.setWebViewClient(null);
            this.webView.setTag(null);
            this.webView.clearHistory();
            this.webView.destroy();
        }

        // Clears the framework's static BrowserFrame.sConfigCallback through reflection. Below API
        // 16 the field is reached through WebView's internal field types, otherwise by class name.
        // A missing field or class is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Field sConfigCallback = WebView.class.getDeclaredField("mWebViewCore").getType().getDeclaredField("mBrowserFrame").getType().getDeclaredField("sConfigCallback");
                sConfigCallback.setAccessible(true);
                sConfigCallback.set(null, null);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            }
        } else {
            try {
                Class<?> browserFrame = Class.forName("android.webkit.BrowserFrame");
                Field field = browserFrame.getDeclaredField("sConfigCallback");
                if (field != null) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            } catch (NoSuchFieldException e) {
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.webView != null) {
            // WebView.onResume and onPause exist from API 11, so older devices skip them.
            if (Build.VERSION.SDK_INT >= 11) {
                this.webView.onResume();
            }
            this.webView.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.webView != null) {
            if (Build.VERSION.SDK_INT >= 11) {
                this.webView.onPause();
            }
            this.webView.resumeTimers();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.hideErrorView();
            // When visitedUrls holds the mobile base URL, back jumps two history entries if
            // history allows it, otherwise one.
            if (visitedUrls.contains(EnvConfig.mobileBaseUrl)) {
                if (this.webView.canGoBackOrForward(-2))
                    this.webView.goBackOrForward(-2);
                else
                    this.webView.goBack();
            } else {
                webView.goBack();
            }
        } else {
            // With no web history left, the visited set is emptied before the activity finishes.
            visitedUrls.clear();
            // As task root, leaving would empty the task, so the help screen opens on first launch
            // (clearing stored chapter items and marking first launch done), otherwise the main
            // screen.
            if (isTaskRoot()) {
                Intent intent = new Intent();
                SNApplication.getInstance().getManager("user");
                if (UserManager.isFirstToApp()) {
                    intent.setClass(this, UserHelpActivity.class);
                    ChapterItemDao.getInstance().clearChapterItems();
                    UserManager.markFirstToApp();
                } else {
                    intent.setClass(this, MainActivity.class);
                }
                startActivity(intent);
            }
            this.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cookies are synced again and the page reloaded, so the page sees any cookie changes made
        // while the other activity was open.
        SNApplication.getConfig();
        ApiClient.syncWebViewCookies();
        webView.reload();
    }

    /**
     * Reads shareType, cover, linkUrl, title, content and bookId from the JSON. Missing keys give
     * 0 or an empty string, and malformed JSON shares nothing.
     */
    private void share(String paramsJson) {
        try{
            JSONObject json = new JSONObject(paramsJson);
            int shareType = json.optInt("shareType");
            String img = json.optString("cover");
            String shareUrl = json.optString("linkUrl");
            if(!(TextUtils.isEmpty(img))&&(!(img.startsWith("http://")||img.startsWith("https://")))){
                img = "http://"+img;
            }
            if(!(TextUtils.isEmpty(shareUrl))&&(!(shareUrl.startsWith("http://")||shareUrl.startsWith("https://")))){
                shareUrl = "http://"+shareUrl;
            }
            // Types 0, 3, 4 and 5 each pick their own share helper. Any other type goes to
            // shareCustom together with the type value, and types 3 and custom also pass bookId.
            switch (shareType) {
                case 0:
                    new ShareHelper();
                    ShareHelper.shareNoCallback(this, json.optString("title"), json.optString("content"), img, shareUrl);
                    break;
                case 3:
                    new ShareHelper();
                    ShareHelper.shareSubject(this, img, json.optString("title"), json.optString("content"), shareUrl, json.optInt("bookId"), 1);
                    break;
                case 4:
                    new ShareHelper();
                    ShareHelper.shareApp(this, json.optString("title"), json.optString("content"), img, shareUrl);
                    break;
                case 5:
                    new ShareHelper();
                    ShareHelper.shareCents(this, json.optString("title"), json.optString("content"), img, shareUrl);
                    break;
                default:
                    new ShareHelper();
                    ShareHelper.shareCustom(this, json.optString("title"), json.optString("content"), img, shareUrl, shareType, json.optInt("bookId"));
                    break;

            }
        }catch (JSONException e){
            e.getMessage();

        }
    }

    // Opens book-detail style links in their own page, everything else in this web view.
    static void openUrl(InnerLinkActivity activity, WebView view, String url, String currentUrl) {
        // When shareLink is set and the url is http(s), the link opens in BookDetailWebActivity
        // with deviceCode=ANDROID appended: after "?" if the url has no query, after "&" if it has
        // one. If the current page is a category, rank, column or similar list page, the url opens
        // unchanged in a new task; otherwise it loads in place.
        if (!TextUtils.isEmpty(activity.shareLink) && (url.startsWith("http://") || url.startsWith("https://"))) {
            String detailUrl = !url.contains("&deviceCode=ANDROID") ? url + (url.contains("?") ? "&" : "?") + "deviceCode=ANDROID" : url;
            Intent intent = new Intent(activity, BookDetailWebActivity.class);
            intent.putExtra("url", detailUrl);
            activity.startActivity(intent);
        } else if (!TextUtils.isEmpty(currentUrl) && (currentUrl.contains("/lapp/category/") || currentUrl.contains("/lapp/rank/week/")
                || currentUrl.contains("/lapp/jingpin/") || currentUrl.contains("/lappWap/column/")
                || currentUrl.contains("/lapp/allFilmTvBook.htm?") || currentUrl.contains("/lapp/potentialBook.htm?"))) {
            Intent intent = new Intent(activity, BookDetailWebActivity.class);
            intent.putExtra("url", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            SNInstrumentation.loadUrl(view, url);
        }
    }

    static void handlePayOrder(InnerLinkActivity activity, ApiResponse response) {
        // The dialog is dismissed with state loss allowed, so this also works after the activity
        // state is saved.
        if (activity.loadingShown) {
            activity.loadingShown = false;
            activity.loadingDialog.dismissAllowingStateLoss();
        }
        if (response != null) {
            // Result 0 carries the order string, which is handed to the cashier session. Other
            // results toast the server message, and a null response toasts a network error.
            if (response.getResult() == 0) {
                String orderInfo = (String) response.getPayload();
                Bundle bundle = new Bundle();
                bundle.putString("orderInfo", orderInfo);
                bundle.putString("appId", "YOUR_PAY_APP_ID");
                com.mivaro.mobile.paysdk.pay.CashierSession.getInstance().start(bundle, activity);
            } else {
                ToastUtil.showToastText(response.getMessage());
            }
        } else {
            ToastUtil.showToastRes(R.string.networkerror);
        }
    }

    // Login actions show no message; every other action does.
    static void showMessage(UrlPayload payload) {
        if ("comment".equals(payload.getType()) || !"login".equals(payload.getType())) {
            ToastUtil.showToastText(payload.getMsg());
        }
    }

    static void callShare(InnerLinkActivity activity, String paramsJson) {
        activity.share(paramsJson);
    }

    /**
     * Always returns true.
     */
    static boolean markLoadingShown(InnerLinkActivity activity) {
        activity.loadingShown = true;
        return true;
    }
}
