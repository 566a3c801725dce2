/*
 * Hosts one web page of the book store in a CustomProgressWebView with swipe-to-refresh.
 * newInstance stores the page URL in the arguments, createView reads it back and wires up the
 * refresh layout, and the web view is only set up and loaded in lazyLoad. handleAction either
 * opens the login screen for a result or shows a toast. When any result comes back, cookies are
 * synced and the page is reloaded. onDestroy tears the web view down and clears a static framework
 * field by reflection, while onPause and onResume forward to the web view.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mivaro.mobile.subook.LazyBaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.login.error.ApiClient;
import com.mivaro.mobile.subook.loader.UrlPayload;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.lang.reflect.Field;

public class BookStoreWebHomeFragment extends LazyBaseFragment {

    CustomProgressWebView webView;

    SwipeRefreshLayout refreshLayout;

    UrlPayload linkInfo;

    String url;

    boolean pendingLoad;

    public static BookStoreWebHomeFragment newInstance(String url) {
        BookStoreWebHomeFragment fragment = new BookStoreWebHomeFragment();
        Bundle args = new Bundle();
        // The key must match the one createView reads back.
        args.putString("innerLinkUrl", url);
        fragment.setArguments(args);
        return fragment;
    }

    static void handleAction(BookStoreWebHomeFragment fragment, UrlPayload payload) {
        // Only the "login" action opens the login screen; every other action, "comment" included,
        // shows its message.
        if (!"comment".equals(payload.getType()) && "login".equals(payload.getType())) {
            // Request code 0. onActivityResult checks neither it nor the result code.
            fragment.startActivityForResult(new Intent(fragment.getActivity(), LoginActivity.class), 0);
        } else {
            ToastUtil.showToastText(payload.getMsg());
        }
    }

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_book_web_store, container, false);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(new WebHomeRefreshListener(this));
        // The served SwipeRefreshLayout shows a bar along the top, so it has no spinner offset.
        refreshLayout.setColorScheme(R.color.holo_blue_light, R.color.holo_blue_light,
                R.color.holo_blue_light, R.color.holo_blue_light);

        webView = (CustomProgressWebView) rootView.findViewById(R.id.activity_inner_link_webview);

        // getArguments must be non-null here, so the fragment has to be created through
        // newInstance.
        url = getArguments().getString("innerLinkUrl");

        return rootView;
    }

    @Override
    protected final void lazyLoad() {
        CustomProgressWebView webView = this.webView;
        String innerLinkUrl = url;
        WebSettings settings = webView.getSettings();
        // 100 sets the initial zoom to 100 percent. The wide viewport and overview mode then fit
        // the page width to the screen.
        webView.setInitialScale(100);
        // LOAD_NO_CACHE fetches every resource from the network, so each load and reload shows the
        // server's current content.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebHomeViewClient(BookStoreWebHomeFragment.this, webView));
        webView.setWebChromeClient(new WebHomeChromeClient(BookStoreWebHomeFragment.this, webView));
        SNInstrumentation.loadUrl(webView, innerLinkUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SNApplication.getConfig();
        // This runs for any returning activity, whether or not login succeeded. The reload
        // afterwards lets the page run again after syncWebViewCookies.
        ApiClient.syncWebViewCookies();
        webView.reload();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebView webView = this.webView;
        // Teardown is done only on the main thread. Called from any other thread, the view is left
        // as it is.
        if (webView != null && Looper.myLooper() == Looper.getMainLooper()) {
            // Loading about:blank first replaces the current page before loading stops and the
            // view is destroyed.
            webView.loadUrl("about:blank");
            webView.stopLoading();
            if (webView.getHandler() != null) {
                // Passing null removes every pending callback and message on the view's handler.
                webView.getHandler().removeCallbacksAndMessages(null);
            }
            webView.removeAllViews();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.setTag(null);
            webView.clearHistory();
            // destroy comes last, and the view must not be used after it.
            webView.destroy();
        }

        // Clear the framework's static sConfigCallback reference
        if (Build.VERSION.SDK_INT < 16) {
            // Below API 16 the class holding the static field is reached through the types of
            // mWebViewCore and mBrowserFrame. A missing field is ignored, and nothing is changed.
            try {
                Field configCallback = WebView.class.getDeclaredField("mWebViewCore").getType()
                        .getDeclaredField("mBrowserFrame").getType().getDeclaredField("sConfigCallback");
                configCallback.setAccessible(true);
                configCallback.set(null, null);
            } catch (NoSuchFieldException | IllegalAccessException e) {
            }
        } else {
            // From API 16 on, BrowserFrame is looked up by name. If the class or field is absent,
            // the exception is swallowed and nothing else happens.
            try {
                Field configCallback = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
                if (configCallback != null) {
                    configCallback.setAccessible(true);
                    configCallback.set(null, null);
                }
            } catch (NoSuchFieldException | ClassNotFoundException | IllegalAccessException e) {
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // WebView.onPause and onResume are available only from API 11, hence the version
            // check.
            if (Build.VERSION.SDK_INT >= 11) {
                webView.onPause();
            }
            webView.resumeTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= 11) {
                webView.onResume();
            }
            // resumeTimers applies to every web view in the process, not just this one.
            webView.resumeTimers();
        }
    }
}
