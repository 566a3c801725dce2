/*
 * Hosts a WebView that loads the URL from the intent extras and reacts to where the page
 * navigates. Boolean extras read in onCreate are kept in fields that later decide Back-key
 * handling and whether the title bar appears. WapWebViewClient compares each starting page URL
 * with addresses from UrlConfig, then either redirects to the identity page or finishes with a
 * result code. WapChromeClient shows JavaScript alerts as native dialogs, cancels prompts and
 * controls the title bar. onDestroy detaches and destroys the WebView before teardown.
 */
package com.mivaro.mobile.paysdk.pay.wapview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.AppInfoUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;
import com.mivaro.statistics.tools.SNInstrumentation;

/**
 * NewApi lint is suppressed for the whole class; the newer WebView calls below are guarded by
 * runtime SDK_INT checks.
 */
@SuppressLint("NewApi")
public class WapViewActivity extends BaseActivity implements OnClickListener {

    /**
     * 浏览器组件
     */
    WebView webView;

    /**
     * The page address comes from the "url" extra, and nothing is loaded when it is empty.
     */
    private String url;
    /**
     * When this is true and shift is false, Back shows the abandon dialog with the overseas
     * wording.
     */
    private boolean isOverseas;
    /**
     * When this is true, Back first walks the WebView history and shows the abandon dialog only
     * once no earlier page remains.
     */
    private boolean isAuth;
    TextView titleView;
    /**
     * When this is true, Back falls through to the default key handling.
     */
    private boolean protolTag = false;

    /**
     * The title bar is hidden in onCreate and becomes visible only in onReceivedTitle when shift
     * is set.
     */
    RelativeLayout titleBar;
    /**
     * This flag shows the title bar whenever a page title arrives and gives Back its default
     * handling, taking precedence over the other flags.
     */
    boolean shift = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.activity_wap_view);
        webView = (WebView) findViewById(IdRes.wap_web_view);
        titleView = (TextView) findViewById(IdRes.wap_title_text);
        titleBar = (RelativeLayout) findViewById(IdRes.wap_title_bar);
        titleBar.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                if (Build.VERSION.SDK_INT >= 11) {
                    // These three names are removed from the JavaScript interfaces exposed to
                    // pages; any exception from the calls is swallowed so that setup continues.
                    webView.removeJavascriptInterface("searchBoxJavaBridge_");
                    webView.removeJavascriptInterface("accessibilityTraversal");
                    webView.removeJavascriptInterface("accessibility");
                }
            } catch (final Exception ex) {
            }
        }
        // This runs before any URL is loaded later in onCreate.
        WebViewUtils.syncCookies(this);
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setHorizontalFadingEdgeEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        settings.setLoadWithOverviewMode(true);

        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(true);

        // On API 16 and above, scripts in file URLs are kept from reading other files or content
        // from any origin; older versions skip these setters.
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // Pages are loaded from the network without using the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSavePassword(false);

        // Appends ";ClientType/Android;" and the app's version name to the system default user
        // agent string.
        final String userAgentString = settings.getUserAgentString().concat(";ClientType/Android;SNYifubao/"
                + AppInfoUtils.getVersionName(this.getApplicationContext()));

        settings.setUserAgentString(userAgentString);

        // Returning true consumes long presses, so the WebView's default long-press handling, such
        // as its text selection menu, does not run.
        webView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                return true;
            }
        });

        webView.requestFocus();
        webView.setWebViewClient(new WapWebViewClient());
        webView.setWebChromeClient(new WapChromeClient());
        final Bundle extras = getIntent().getExtras();
        // Without extras, nothing is loaded and no message is shown, which leaves a blank page.
        if (extras != null) {
            url = extras.getString("url");
            isOverseas = extras.getBoolean("isOverseas");

            // An empty URL shows a toast and leaves the optional flags at their false defaults.
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showToast("网络地址为空");
            } else {
                if (extras.containsKey("isAuth")) {
                    isAuth = extras.getBoolean("isAuth");
                }
                if (extras.containsKey("protolTag")) {
                    protolTag = extras.getBoolean("protolTag");
                }
                if (extras.containsKey("shift")) {
                    shift = extras.getBoolean("shift");
                }
                // Loading goes through SNInstrumentation.loadUrl rather than webView.loadUrl; the
                // redirect at page start uses the same call.
                SNInstrumentation.loadUrl(webView, url);
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 页面加载回调
     */
    private class WapWebViewClient extends WebViewClient {

        /*
         * 页面开始加载时回调
         */

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            EpaLog.logInfoWithTag("WapViewActivity", "onPageStarted-url=" + url);
            // URLs are matched by exact string equality against UrlConfig, so a differing query
            // string or trailing slash does not match. Registration or activation success loads
            // the identity page. Auth success finishes with result 1, auth-status success finishes
            // with result 2, and shift success finishes without setting a result.
            if (UrlConfig.getInstance().registSuccessUrl.equals(url)
                    || UrlConfig.getInstance().activateSuccessUrl.equals(url)) {
                SNInstrumentation.loadUrl(webView, UrlConfig.getInstance().identityPageUrl);
            } else if (UrlConfig.getInstance().authSuccessUrl.equals(url)) {
                setResult(1);
                finish();
            } else if (UrlConfig.getInstance().authStatusSuccessUrl.equals(url)) {
                setResult(2);
                finish();
            } else if (UrlConfig.getInstance().shiftSuccessUrl.equals(url)) {
                finish();
            }
            super.onPageStarted(view, url, favicon);
        }

        /*
         * 当页面加载结束时
         * (non-Javadoc)
         * @see android.webkit.WebViewClient#onPageFinished (android.webkit.WebView,
         * java.lang.String)
         */
        @Override
        public void onPageFinished(final WebView view, final String url) {
            EpaLog.logInfoWithTag("WebViewClient", "pageFinish");
            EpaLog.logInfoWithTag("WebViewClient", url);
            super.onPageFinished(view, url);
        }

        /*
         * 当遭遇SSL证书错误时回调
         */
        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            // Any certificate error cancels the load instead of proceeding, so the page is not
            // shown.
            handler.cancel();
        }

        /*
         * 重写webView的加载行为
         * (non-Javadoc)
         * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android
         * .webkit.WebView, java.lang.String)
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            EpaLog.logInfoWithTag("WapViewActivity", "shouldOverrideUrlLoading-url=" + url);
            // Returning the default leaves the WebView to load the URL itself; the call is only
            // logged here.
            return super.shouldOverrideUrlLoading(view, url);
        }

        /*
         * 当遭遇网络错误时回调
         * (non-Javadoc)
         * @see
         * android.webkit.WebViewClient#onReceivedError(android.webkit.WebView,
         * int, java.lang.String, java.lang.String)
         */
        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description,
                                    final String failingUrl) {

            EpaLog.logDebugLong("errorCode", errorCode + "");

            try {
                // Stops the current load; a failure while stopping is logged rather than thrown.
                webView.stopLoading();
            } catch (final Exception e) {
                EpaLog.logErrorThrowable(e);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * 处理网页弹窗和标题
     */
    private class WapChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
            // Shows the alert text in a native, non-cancelable dialog, so only its OK button
            // confirms the result that unblocks the page's alert(). Returning true keeps the
            // WebView from showing its own dialog.
            final AlertDialog.Builder builder = new AlertDialog.Builder(WapViewActivity.this);
            builder.setTitle("提示");
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    result.confirm();
                }
            });
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;
        }

        @Override
        public boolean onJsPrompt(final WebView view, final String url, final String message, final String defaultValue,
                                  final JsPromptResult result) {
            // The prompt is cancelled, so the page's prompt() returns without a value.
            result.cancel();
            return true;
        }

        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        // 收到标题时按shift决定是否显示标题栏
        @Override
        public void onReceivedTitle(final WebView view, final String title) {
            EpaLog.logDebugLong("ChromeClient", "onReceivedTitle");
            // Both views are hidden first, so every title callback resets them. With shift set
            // they reappear with a fixed text, and the page's own title is never displayed.
            titleView.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
            if (shift) {
                titleBar.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText("账户类型");
            }
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is hidden, its history cleared and the view removed from its parent before
        // destroy(). Only then is the decor view emptied and super called.
        if (null != webView) {
            webView.setVisibility(View.GONE);
            webView.clearHistory();
            final ViewParent parent = webView.getParent();
            ((ViewGroup) parent).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        try {
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        } catch (final Exception e) {
            EpaLog.logThrowable(e);
        }

        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back checks the flags in order. shift gives default handling, isOverseas shows the
        // abandon dialog, protolTag falls through to the default, and isAuth goes back in history
        // or shows the dialog. For example, with shift and isOverseas both true, Back gets the
        // default handling. Other keys reach the final super call.
        if (keyCode == KeyEvent.KEYCODE_BACK && shift) {
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && isOverseas) {
            showAbandonDialog(true);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && protolTag) {
            if (webView != null && keyCode == KeyEvent.KEYCODE_BACK) {
                super.onKeyDown(keyCode, event);
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && isAuth) {
            if (webView != null && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                // After the dialog is shown, the Back press is consumed here.
                showAbandonDialog(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 放弃对话框
     */
    private void showAbandonDialog(boolean isOverseas) {
        // The dialog is built with "isCancelable" false. Its left button only dismisses it, while
        // the right button dismisses it, sets result 0 and finishes the activity. The isOverseas
        // argument picks one of two confirmation texts.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCancelable", false);
        CustomDialog.setLeftButtonText(bundle, PayStringRes.abandon_dialog_left);
        CustomDialog.setRightButtonText(bundle, PayStringRes.abandon_dialog_right);
        if (isOverseas) {
            CustomDialog.setContent(bundle, "是否放弃实名认证？");
        } else {
            CustomDialog.setContent(bundle, "尚未完成高级实名认证，确定放弃当前操作？");
        }
        CustomDialog.setLeftListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomDialog.dismissDialog();
            }
        });
        CustomDialog.setRightListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomDialog.dismissDialog();
                WapViewActivity.this.setResult(0);
                WapViewActivity.this.finish();
            }
        });
        CustomDialog.showDialog(this.getSupportFragmentManager(), bundle);
    }
}
