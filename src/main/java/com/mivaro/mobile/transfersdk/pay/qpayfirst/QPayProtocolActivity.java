/*
 * Shows a document page in a WebView. The title comes from the "name" extra or a default string,
 * and the page comes from the "url" extra. The WebView is placed in a container found by child
 * index inside the base activity's root layout.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.common.BaseActivity;

public class QPayProtocolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("name")) {
                showTitle(getIntent().getExtras().getString("name"));
            } else {
                showTitle(StringRes.protocolDefaultTitle);
            }
        }
        
        // This is a fixed path: child 1 of the root must be a LinearLayout whose child 1 is a
        // FrameLayout. Any other layout makes these casts throw ClassCastException.
        FrameLayout rootView = (FrameLayout) getRootView();
        LinearLayout  linearLayout = (LinearLayout) rootView.getChildAt(1);
        FrameLayout subLinearLayout = (FrameLayout) linearLayout.getChildAt(1);
        WebView webView = new WebView(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setSavePassword(false);
        try {
            // removeJavascriptInterface exists from API 11 onward, hence the version check. Any
            // exception here is ignored and the page still loads.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            	webView.removeJavascriptInterface("searchBoxJavaBridge_");
            	webView.removeJavascriptInterface("accessibilityTraversal");
            	webView.removeJavascriptInterface("accessibility");
            }
        } catch (Exception e) {
        }
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Unlike the title step, this reads the extras without a null check, so the activity needs
        // an intent carrying a "url" extra.
        webView.loadUrl(getIntent().getExtras().getString("url"));
        subLinearLayout.addView(webView);
    }
}
