/*
 * Long-click listener that returns true for every long press, which consumes the event so the web
 * view's default long-press handling never runs.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.view.View;

final class WebViewLongClickListener implements View.OnLongClickListener {
	
	final CustomProgressWebView webView;
	
	WebViewLongClickListener(CustomProgressWebView webView)
	{
		this.webView = webView;
	}

    // 屏蔽长按菜单
    @Override
    public boolean onLongClick(View view) {
        return true;
    }

}
