/*
 * Shows a protocol page. The title comes from the "name" extra, or from a default string resource
 * when that key is absent, and a WebView built in code loads the "url" extra into a container
 * inside the root layout.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.rechargepaysdk.pay.base.BaseActivity;

/**
 * 充值闪付协议页面
 */

public class QPayProtocolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (null != getIntent() && null != getIntent().getExtras()) {
            if (getIntent().getExtras().containsKey("name")) {
                String protocolName = getIntent().getExtras().getString("name");
                TextView textView = (TextView) findViewById(com.mivaro.mobile.rechargepaysdk.pay.IdRes.tv_title);
                // Longer titles get smaller text: above 16 characters 15sp, 13 to 16 characters
                // 17sp, so a 14-character name gets 17sp; shorter names keep the layout's size.
                if (protocolName.length() > 16) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                } else if (protocolName.length() > 12) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                }
                textView.setText(protocolName);
            } else {
                int protocolResId = com.mivaro.mobile.rechargepaysdk.pay.StringRes.default_protocol_title;
                ((TextView) findViewById(com.mivaro.mobile.rechargepaysdk.pay.IdRes.tv_title)).setText(protocolResId);
            }
        }
        // Depends on the layout nesting: child 1 of layout_root must be a LinearLayout whose child
        // 1 is a FrameLayout, or these casts throw.
        FrameLayout frameLayout = (FrameLayout) findViewById(com.mivaro.mobile.rechargepaysdk.pay.IdRes.layout_root);
        ((FrameLayout)((LinearLayout) frameLayout.getChildAt(1)).getChildAt(1)).addView(
                createWebView());

    }

    private View createWebView() {

        WebView webView = new WebView(QPayProtocolActivity.this);

        WebSettings settings = webView.getSettings();
        // Zoom is enabled with built-in controls, and saving form passwords is turned off.
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setSavePassword(false);

        try {
            // The three named JavaScript interfaces are removed on API 11 and up; any exception
            // from the removal is caught so the page still loads.
            if (Build.VERSION.SDK_INT >= 11) {
                webView.removeJavascriptInterface(
                        "searchBoxJavaBridge_");
                webView.removeJavascriptInterface(
                        "accessibilityTraversal");
                webView.removeJavascriptInterface(
                        "accessibility");
            }
        } catch (Exception e) {
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        // The url extra is read without the null check used for the title, so extras must be
        // present here.
        webView.loadUrl(getIntent().getExtras().getString("url"));

        return webView;
    }

}
