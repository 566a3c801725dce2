/*
 * Hosts a WebView page for either registration or the non-registration account flow, chosen by the
 * boolean isRegist intent extra (false when absent). onCreate configures the WebView and attaches
 * four helpers that read this activity's package-level fields: WapBackClickListener uses webView,
 * WapViewClient uses successUrlPrefix and isRegist, and JsPromptChromeClient uses isRegist. Only
 * then does it load pageUrl. The flow picks both the start URL and the URL prefix whose navigation
 * counts as success and closes the page. onDestroy tears the WebView down and empties the decor
 * view.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;
import com.mivaro.statistics.tools.SNInstrumentation;

public class SdkAccountWapActivity
        extends BaseActivity {
    WebView webView;
    String successUrlPrefix;
    String pageUrl;
    boolean isRegist;
    private RelativeLayout registLayout;
    private TextView titleText;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.sdk_account_wap_activity);
        this.registLayout = ((RelativeLayout) findViewById(IdRes.regist_layout));
        this.webView = ((WebView) findViewById(IdRes.wap_webview));
        this.titleText = ((TextView) findViewById(IdRes.title_text));
        this.titleText.setText("");
        this.backButton = ((ImageView) findViewById(IdRes.back_button));
        this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setOnClickListener(new WapBackClickListener(this));
        // Three named JavaScript interfaces are removed from API 11 on; any exception from this
        // step is swallowed so the rest of the WebView setup still runs.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                if (Build.VERSION.SDK_INT >= 11) {
                    this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
                    this.webView.removeJavascriptInterface("accessibilityTraversal");
                    this.webView.removeJavascriptInterface("accessibility");
                }
            } catch (Exception ignored) {
            }
        }
        WebSettings mWBsettings = this.webView.getSettings();
        mWBsettings.setJavaScriptEnabled(true);
        mWBsettings.setAllowFileAccess(true);
        mWBsettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Client-type tokens are appended to the WebView's default user agent, so pages receive
        // the default string plus this suffix.
        String userAgent = mWBsettings.getUserAgentString().concat(";ClientType/Android;SNYifubao/6.4.0");
        mWBsettings.setUserAgentString(userAgent);
        this.webView.setHorizontalFadingEdgeEnabled(true);
        this.webView.setHorizontalScrollBarEnabled(true);
        this.webView.setScrollBarStyle(33554432);
        mWBsettings.setLoadWithOverviewMode(true);
        mWBsettings.setUseWideViewPort(true);
        mWBsettings.setBuiltInZoomControls(true);
        mWBsettings.setSupportZoom(true);
        mWBsettings.setAllowFileAccess(true);
        mWBsettings.setCacheMode(2);
        mWBsettings.setSavePassword(false);
        this.webView.setOnLongClickListener(new WapLongClickListener(this));
        this.webView.requestFocus();
        // Both clients are attached before loading, so the first navigation already passes through
        // them; they read isRegist and successUrlPrefix only when callbacks fire, after the lines
        // below have set them.
        this.webView.setWebViewClient(new WapViewClient(this));
        this.webView.setWebChromeClient(new JsPromptChromeClient(this));
        this.isRegist = getIntent().getBooleanExtra("isRegist", false);
        // Registration loads registUrl and treats authStatusCallbackUrl as the success prefix; the
        // other flow hides registLayout and uses userAliasUrl with authStatusDefaultUrl.
        if (this.isRegist) {
            this.pageUrl = UrlConfig.getInstance().registUrl;
            this.successUrlPrefix = UrlConfig.getInstance().authStatusCallbackUrl;
        } else {
            this.registLayout.setVisibility(View.GONE);
            this.pageUrl = UrlConfig.getInstance().userAliasUrl;
            this.successUrlPrefix = UrlConfig.getInstance().authStatusDefaultUrl;
        }
        SNInstrumentation.loadUrl(this.webView, this.pageUrl);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // History and cache are cleared before destroy, with true also dropping disk-cached files;
        // the field is then nulled, and this check skips teardown when it is already null.
        if (this.webView != null) {
            this.webView.clearHistory();
            this.webView.clearCache(true);
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }
        // Emptying the decor view detaches the remaining layout; any failure is logged through
        // EpaLog instead of being thrown.
        try {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            decorView.removeAllViews();
        } catch (Exception e) {
            EpaLog.logThrowable(e);
        }
    }


}
