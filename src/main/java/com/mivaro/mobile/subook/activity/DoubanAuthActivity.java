/*
 * Hosts a single WebView that opens the Douban OAuth authorization page with response_type=token.
 * The token therefore comes back in the fragment of the redirect URL.
 */
package com.mivaro.mobile.subook.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.mivaro.mobile.subook.R;
import com.mivaro.statistics.tools.SNInstrumentation;

public class DoubanAuthActivity extends Activity {

    static final String TAG = DoubanAuthActivity.class.getSimpleName();

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_douban_auth);
        webView = (WebView) findViewById(R.id.douban_auth_webview);

        // The client is set before the load so that it sees the redirect that carries the token.
        webView.setWebViewClient(new DoubanAuthWebViewClient(this));
        SNInstrumentation.loadUrl(webView,
                "https://www.douban.com/service/auth2/auth?client_id=YOUR_DOUBAN_CLIENT_ID&redirect_uri=http://ebook-portal.example/m/lapp/trad/index.htm&response_type=token");


    }
}
