/*
 * Popup window showing a title and a WebView with a progress bar, built from the layout inflated
 * in the constructor. initViews looks up the child views, and initData sets the click and dismiss
 * listeners. loadPage sets the title and the chrome client, then loads the URL;
 * ProgressChromeClient updates progressBar while the page loads. A click on the container or the
 * content view dismisses the popup, and onDismiss removes and destroys the WebView, so loadPage
 * must be called before dismissal.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.statistics.tools.SNInstrumentation;

/**
 *普通的webView弹出框
 */
public final class WebViewPopUpWindow extends BasePopUpWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
	/**
	 * Package-private so that ProgressChromeClient can update it.
	 */
	ProgressBar progressBar;
	private WebView webView;
	private RelativeLayout container;
	private TextView titleView;

	public WebViewPopUpWindow(Context context) {
		super(LayoutInflater.from(context).inflate(LayoutIds.webViewPopup, null));
	}

	@Override
	public void initViews() {
		container = (RelativeLayout) findView(IdRes.webViewPopupLayout);
		titleView = (TextView) findView(IdRes.webViewPopupTitle);
		webView = (WebView) findView(IdRes.webViewPopupWebView);
		if (Build.VERSION.SDK_INT >= 11){//解决webview远程代码执行
			// Removes the searchBoxJavaBridge_ interface on API 11 and above, where
			// removeJavascriptInterface exists.
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}

		progressBar = (ProgressBar) findView(IdRes.webViewPopupProgress);
	}

	/**
	 * Anchors the popup to the bottom of the window that holds anchor, with no offset.
	 */
	public void showAt(View anchor) {
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	public void loadPage(String url, String pageTitle) {
		titleView.setText(pageTitle);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		webView.setLayoutParams(lp);
		webView.getSettings().setSavePassword(false);
		webView.setWebChromeClient(new ProgressChromeClient(this));
		SNInstrumentation.loadUrl(webView, url);
	}

	@Override
	public void initData() {
		container.setOnClickListener(this);
		contentView.setOnClickListener(this);
		this.setOnDismissListener(this);
	}

	@Override
	public void onClick(View view) {
		dismiss();
	}

	@Override
	public void onDismiss() {
		if (webView != null) {
			webView.setVisibility(View.GONE);
			webView.clearHistory();
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
	}
}
