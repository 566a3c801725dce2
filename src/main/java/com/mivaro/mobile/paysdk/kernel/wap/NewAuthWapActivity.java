/*
 * Hosts the newer real-name auth web page. It is set up like AuthWapActivity, but uses its own
 * New* listeners and clients and a user agent without the BUILDER_VERSION tag. startAdvancedAuth
 * leaves the web flow: it imports cookies from the given value, resets the auth session, registers
 * NewAuthWapCallback for the outcome, starts the advanced auth module and finishes with result
 * code 1. showJsAlert gives the page's alert() a native dialog.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.epa.advancedauth.ui.AdvancedAuthManager;
import com.mivaro.mobile.paysdk.kernel.IdRes;
import com.mivaro.mobile.paysdk.kernel.RealNameAuthSession;
import com.mivaro.mobile.paysdk.kernel.LayoutRes;
import com.mivaro.mobile.paysdk.kernel.StringRes;
import com.mivaro.mobile.paysdk.kernel.base.BaseActivity;
import com.mivaro.mobile.paysdk.kernel.util.DeviceInfo;
import com.mivaro.mobile.paysdk.kernel.util.ToastUtils;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog;
import com.mivaro.statistics.tools.SNInstrumentation;

public class NewAuthWapActivity extends BaseActivity {

    WebView webView;

    private String url;

    TextView titleText;

    RelativeLayout titleBar;

    // hands the flow over to the advanced auth module and closes this page
    void startAdvancedAuth(String value) {
        // The session is reset and the listener registered before start is called, so any result
        // NewAuthWapCallback reports comes after the reset.
        WebViewCookieUtils.importCookies(value);
        RealNameAuthSession.getInstance().reset();
        AdvancedAuthManager.INSTANCE.setListener(new NewAuthWapCallback(this));
        // The text passed in is the same abandon prompt that onKeyDown shows.
        AdvancedAuthManager.INSTANCE.start(this, "尚未完成高级实名认证，确定放弃当前操作？");
        // This activity closes at once. The advanced module's outcome reaches RealNameAuthSession
        // through NewAuthWapCallback, not through this result code.
        setResult(1);
        finish();
    }

    /**
     * The dialog is non-cancelable, so the page's alert() stays blocked until the OK button's
     * NewAuthJsConfirmListener handles result.
     */
    void showJsAlert(String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new NewAuthJsConfirmListener(this, result));
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_wap);
        webView = (WebView) findViewById(IdRes.wap_webview);
        titleText = (TextView) findViewById(IdRes.title_text);
        titleBar = (RelativeLayout) findViewById(IdRes.title_bar);
        // Hidden from the start of the page's life.
        titleBar.setVisibility(View.GONE);

        // Removes interfaces the platform WebView may have pre-registered, so page scripts cannot
        // call them. Exceptions are ignored.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    webView.removeJavascriptInterface("searchBoxJavaBridge_");
                    webView.removeJavascriptInterface("accessibilityTraversal");
                    webView.removeJavascriptInterface("accessibility");
                }
            } catch (Exception e) {

            }
        }
        // Cookies are synced before the first load, so the initial request carries them.
        WebViewCookieUtils.syncCookies(NewAuthWapActivity.this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setHorizontalFadingEdgeEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

        webSettings.setAllowFileAccess(true);
        // From JELLY_BEAN on, file URLs may not read other files or other origins, even though
        // general file access is on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        // Every load goes to the network, bypassing the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSavePassword(false);
        // Unlike AuthWapActivity, no BUILDER_VERSION tag is added. For example, app version 3.2
        // appends ";ClientType/Android;SNYifubao/3.2" to the default agent.
        webSettings.setUserAgentString(webSettings.getUserAgentString().concat(";ClientType/Android;" +
                "SNYifubao/" + DeviceInfo.getAppVersion(getApplicationContext())));
        NewAuthLongClickListener authLongClickListener = new NewAuthLongClickListener(NewAuthWapActivity.this);
        webView.setOnLongClickListener(authLongClickListener);
        webView.requestFocus();
        webView.setWebViewClient(new NewAuthWebViewClient(NewAuthWapActivity.this));
        webView.setWebChromeClient(new NewAuthChromeClient(NewAuthWapActivity.this));
        // Without extras nothing loads. An empty or missing url shows a toast instead.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("url");
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showToast("网络地址为空");
            } else {
                SNInstrumentation.loadUrl(webView, url);
            }
        }
    }

    /**
     * Back walks the WebView history first. On the first page it shows a non-cancelable abandon
     * dialog, whose cancel and confirm buttons go to NewAuthCloseDialogListener and
     * NewAuthExitListener. The back key is consumed in both cases; other keys go to the base
     * class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
            } else {
            	Bundle argument = new Bundle();	
            	argument.putBoolean("isCancelable", false);			
            	CustomDialog.setLeftButtonText(argument, StringRes.cancel);
            	CustomDialog.setRightButtonText(argument, StringRes.confirm);
        		CustomDialog.setContent(argument, "尚未完成高级实名认证，确定放弃当前操作？");			
        	    CustomDialog.setLeftListener(new NewAuthCloseDialogListener(NewAuthWapActivity.this));
        		CustomDialog.setRightListener(new NewAuthExitListener(NewAuthWapActivity.this));			
        		CustomDialog.showDialog(getSupportFragmentManager(), argument);
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}
