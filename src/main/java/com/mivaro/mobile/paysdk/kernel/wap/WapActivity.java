/*
 * Hosts one WebView page under a title bar with back and close buttons, loading the URL given in
 * the launching intent's "url" extra. onCreate finds the views, removes some JavaScript
 * interfaces, syncs cookies, sets up the web settings, then attaches a client, a chrome client and
 * click listeners, each built with this activity. handleJsPrompt and showJsAlert take a page's
 * prompt and alert arguments. handleJsPrompt reads a JSON message holding methodName and an
 * optional jsonValue, and compares hosts against the url field set in onCreate. onDestroy clears
 * cookies, history and cache before destroying the WebView.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.IdRes;
import com.mivaro.mobile.paysdk.kernel.LayoutRes;
import com.mivaro.mobile.paysdk.kernel.base.BaseActivity;
import com.mivaro.mobile.paysdk.kernel.util.CertificateBridge;
import com.mivaro.mobile.paysdk.kernel.util.DeviceInfo;
import com.mivaro.mobile.paysdk.kernel.util.EpaLog;
import com.mivaro.mobile.paysdk.kernel.util.ToastUtils;
import com.mivaro.statistics.tools.SNInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class WapActivity extends BaseActivity {

    /**
     * Assigned in onCreate; onDestroy relies on that having happened.
     */
    WebView webView;

    /**
     * Set from the "url" extra; stays null when the intent carries no extras, and that null is
     * then handed to the host comparison in handleJsPrompt.
     */
    private String url;

    private RelativeLayout titleBar;

    ImageView backButton;

    ImageView closeButton;

    TextView titleText;

    // back/close button toggling and closing are handled here, other calls go to the dispatcher
    // when the page is on the opened URL's host, else they are confirmed without any action
    void handleJsPrompt(String pageUrl, String message, JsPromptResult result) {
        try {
            // A message that is not a JSON object, or that lacks methodName, throws here and lands
            // in the outer catch, which still confirms the result so the blocked prompt returns.
            JSONObject jsonObj = new JSONObject(message);
            String methodName = jsonObj.getString("methodName");
            String jsonValue = null;
            if (jsonObj.has("jsonValue")) {
                jsonValue = jsonObj.getString("jsonValue");
            }
            if ("showBackAndClose".equals(methodName) || "closeSCAP".equals(methodName)) {
                WapActivityHolder holder = new WapActivityHolder(this);
                if ("showBackAndClose".equals(methodName)) {
                    try {
                        // With no jsonValue an empty string is parsed, which throws; the error is
                        // logged, the buttons keep their current state, and the result is still
                        // confirmed below.
                        JSONObject buttonState = new JSONObject(jsonValue == null ? "" : jsonValue);
                        String isBack = buttonState.getString("isBack");
                        String isClose = buttonState.getString("isClose");
                        // Only the exact string "true" shows a button. For example,
                        // {"isBack":"true","isClose":"false"} shows back and hides close, and
                        // "TRUE" or "1" would also hide it.
                        if (isBack.equals("true")) {
                            holder.activity.backButton.setVisibility(View.VISIBLE);
                        } else {
                            holder.activity.backButton.setVisibility(View.GONE);
                        }
                        if (isClose.equals("true")) {
                            holder.activity.closeButton.setVisibility(View.VISIBLE);
                        } else {
                            holder.activity.closeButton.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        EpaLog.logErrorUntagged(e);
                    }
                    result.confirm();
                } else if ("closeSCAP".equals(methodName)) {
                    // The activity finishes first, and the prompt is then confirmed so the page's
                    // call returns.
                    holder.activity.finish();
                    result.confirm();
                }
            } else if (UrlHostUtils.extractHost(url).equalsIgnoreCase(UrlHostUtils.extractHost(pageUrl))) {
                // The result is passed on without being confirmed here, so completing it is left
                // to the dispatcher call.
                CertificateBridge.getInstance(this).handleJsPrompt(methodName, jsonValue, result);
            } else {
                result.confirm();
            }
        } catch (JSONException e) {
            EpaLog.logErrorUntagged(e);
            result.confirm();
        }
    }

    void showJsAlert(String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(message);
        // With setCancelable(false) the dialog cannot be dismissed by the back key, so the OK
        // button, whose listener holds the result, is the way to close it.
        builder.setPositiveButton(android.R.string.ok, new WapJsConfirmListener(this, result));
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
        backButton = (ImageView) findViewById(IdRes.btn_back);
        closeButton = (ImageView) findViewById(IdRes.btn_close);
        titleBar = (RelativeLayout) findViewById(IdRes.title_bar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Removes these named JavaScript interfaces so page scripts cannot reach them;
                    // any exception thrown while removing them is ignored and setup continues.
                    webView.removeJavascriptInterface("searchBoxJavaBridge_");
                    webView.removeJavascriptInterface("accessibilityTraversal");
                    webView.removeJavascriptInterface("accessibility");
                }
            } catch (Exception e) {

            }
        }

        // Cookies are synced before any page is loaded below.
        WebViewCookieUtils.syncCookies(WapActivity.this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setHorizontalFadingEdgeEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);

        webSettings.setAllowFileAccess(true);
        // LOAD_NO_CACHE makes every load bypass the cache and go to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSavePassword(false);
        // Appends a client-type marker and the app version to the platform's default user agent,
        // separated by semicolons.
        webSettings.setUserAgentString(webSettings.getUserAgentString().concat(";ClientType/Android;" +
                "SNYifubao/" + DeviceInfo.getAppVersion(getApplicationContext())));
        WapLongClickListener wapLongClickListener = new WapLongClickListener(WapActivity.this);
        webView.setOnLongClickListener(wapLongClickListener);
        webView.setWebViewClient(new WapWebViewClient(WapActivity.this));
        webView.setWebChromeClient(new WapChromeClient(WapActivity.this));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("url");
            // An empty or missing url shows a toast and returns early, so the back and close
            // listeners are never attached. When there are no extras at all, nothing loads but the
            // listeners are still attached.
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showToast("网络地址为空");
                return;
            } else {
                SNInstrumentation.loadUrl(webView, url);
            }
        }
        backButton.setOnClickListener(new WapBackClickListener(WapActivity.this));
        WapCloseClickListener closeClickListener = new WapCloseClickListener(WapActivity.this);
        closeButton.setOnClickListener(closeClickListener);
    }


    @Override
    public void onDestroy() {

        // Cookies, history and cache are cleared while the WebView is still usable; destroy comes
        // last because the view must not be used after it.
        WebViewCookieUtils.clearCookies();
        webView.clearHistory();
        webView.clearCache(true);
        webView.destroy();
        super.onDestroy();

    }

}
