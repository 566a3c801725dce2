/*
 * Shows a ProgressWebView that can be pulled to refresh once it is scrolled to its top. Every
 * constructor registers a RefreshTimeoutListener, and refresh timeouts run through a
 * RefreshTimeoutHandler message queue.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.view.ProgressWebView;

public class PullToRefreshWebView extends PullToRefreshBase {
    private Handler timeoutHandler = new RefreshTimeoutHandler(this);
    private final RefreshListener refreshTimeoutListener = new RefreshTimeoutListener(this);
    public PullToRefreshWebView(Context context) {
        super(context);
        setOnRefreshListener(refreshTimeoutListener);
    }
    
    public PullToRefreshWebView(Context context,int mode) {
        super(context,mode);
        setOnRefreshListener(refreshTimeoutListener);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(refreshTimeoutListener);
    }

    @Override
    protected final View createContentView(Context context, AttributeSet attrs) {
        ProgressWebView webView = new ProgressWebView(context, attrs);
        webView.setId(R.id.webview);
        return webView;
    }

    @Override
    protected final boolean isReadyForPull() {
        // A pull may start only when the web page is scrolled to its top.
        return getContentView().getScrollY() == 0;
    }

    // 20秒后发送超时消息
    public final void startRefreshTimeout(){
        // Clearing the pending message first means each call restarts the 20-second window instead
        // of queuing a second timeout.
        cancelRefreshTimeout();
        timeoutHandler.sendEmptyMessageDelayed(0, 20000);
    }
    public final void cancelRefreshTimeout(){    	
    	// Removes every pending message with what 0, so no timeout fires after this.
    	timeoutHandler.removeMessages(0);
    }
}
