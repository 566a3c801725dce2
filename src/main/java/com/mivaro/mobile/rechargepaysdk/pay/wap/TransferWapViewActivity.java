/*
 * Shows a web page inside the SDK. onCreate removes three JavaScript interfaces, copies the HTTP
 * client's cookies into the WebView, configures settings and the user agent, installs
 * WapWebViewClient and WapChromeClient, then loads the intent's "url" extra. WapWebViewClient
 * closes the activity with result code 2. onDestroy clears cookies and tears the WebView down
 * before the base class runs.
 */
package com.mivaro.mobile.rechargepaysdk.pay.wap;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;
import com.mivaro.mobile.rechargepaysdk.pay.base.BaseActivity;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ClientInfoUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

public class TransferWapViewActivity extends BaseActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_transfer_wap_view);
        webView = (WebView) findViewById(IdRes.wap_web_view);
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    // Removes these named JavaScript bridges so page scripts cannot reach them.
                    // The catch swallows any exception thrown while removing them.
                    webView.removeJavascriptInterface("searchBoxJavaBridge_");
                    webView.removeJavascriptInterface("accessibilityTraversal");
                    webView.removeJavascriptInterface("accessibility");
                }
            } catch (Exception e) {
            }
        }
        // Cookies are copied before loadUrl so that the first request already carries the cookies
        // held by the HTTP client.
        WebViewUtils.syncCookies(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setHorizontalFadingEdgeEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setLoadWithOverviewMode(true);
        // setUseWideViewPort方法设置webview推荐使用的窗口，setLoadWithOverviewMode方法是设置webview加载的页面的模式。
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(true);
        // On API 16 and later, where these setters exist, file URLs may not read other file or web
        // content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSavePassword(false);
        String userAgent = webSettings.getUserAgentString();
        // Appends ";", a client-type marker and the app version name to the WebView's default user
        // agent string.
        userAgent += ";" + "ClientType/Android;SNYifubao/" + ClientInfoUtils.getAppVersionName(getApplicationContext());
        webSettings.setUserAgentString(userAgent);
        webView.setOnLongClickListener(new WapLongClickListener(this));
        webView.requestFocus();
        webView.setWebViewClient(new WapWebViewClient(this));
        webView.setWebChromeClient(new WapChromeClient(this));
        // getExtras() must return a bundle holding a "url" string. An intent with no extras throws
        // a NullPointerException here.
        Bundle bundle = getIntent().getExtras();
        webView.loadUrl(bundle.getString("url"));
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Clearing cookies turns cookie acceptance off, and the next syncCookies call turns it
            // back on.
            WebViewUtils.clearCookies();
            webView.setVisibility(View.GONE);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();

        }
        try {
            View rootView = this.getWindow().getDecorView();
            ((ViewGroup) rootView).removeAllViews();
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        super.onDestroy();
    }
}
