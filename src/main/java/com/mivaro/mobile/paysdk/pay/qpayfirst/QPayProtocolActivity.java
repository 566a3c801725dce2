/*
 * Shows the quick-pay protocol in a WebView. The title comes from the "name" extra, or from the
 * default protocol title if that key is absent. The page comes from the "url" extra and is loaded
 * through SNInstrumentation.loadUrl. The WebView is created in code and added into a container
 * found by walking child indexes from the theme root.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.statistics.tools.SNInstrumentation;

/**
 * 快捷支付协议页
 *
 */
public class QPayProtocolActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("name")) {
                setTitleText(getIntent().getExtras().getString("name"));
            } else {
                setTitleText(PayStringRes.protocolTitle);
            }
        }
        FrameLayout themeView = (FrameLayout) findViewById(IdRes.themeRoot);
        // Depends on the base layout: child 1 of the theme root must be a LinearLayout whose child
        // 1 is a FrameLayout, otherwise these casts fail.
        LinearLayout mainView = (LinearLayout) themeView.getChildAt(1);
        FrameLayout frameLayout = (FrameLayout) mainView.getChildAt(1);
        WebView webView = new WebView(this);
        WebSettings mWebSettings = webView.getSettings();
        // Turns on pinch zoom and the built-in zoom controls for the protocol text.
        mWebSettings.setBuiltInZoomControls(true);   //设置支持缩放
        mWebSettings.setSupportZoom(true);
        // Fills the whole container in both directions.
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        SNInstrumentation.loadUrl(webView, getIntent().getExtras().getString("url"));
        frameLayout.addView(webView);
    }
}
