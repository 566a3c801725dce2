/*
 * Shows the agreement page: it reads an HTML file from assets into a string and loads it into a
 * WebView with single-column layout.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.InputStream;

import com.mivaro.mobile.R;

import org.apache.http.util.EncodingUtils;

public class AdvancedAuthTreatyActivity extends AdvancedAuthBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_advanced_treaty);
        WebView webView = (WebView) findViewById(R.id.wv_treaty);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // When reading fails, readAssetFile returns an empty result and the page shows no content.
        webView.loadDataWithBaseURL("", readAssetFile("FaceIdentifyProtocol.html"), "text/html", "utf-8", "");
    }

    /**
     * 获取assets中的内容
     *
     * @param fileName 文件名
     * @return 文件中文本的内容
     */
    private String readAssetFile(String fileName) {
        String res = "";
        try {
            InputStream is = getResources().getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8; any exception is printed and the initial empty result is returned.
            int len = is.available();
            byte[] buffer = new byte[len];
            is.read(buffer);
            res = EncodingUtils.getString(buffer, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
