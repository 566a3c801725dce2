/*
 * A WebView subclass that only forwards the inflation constructors to WebView and adds no behavior
 * of its own.
 */
package com.mivaro.mobile.paysdk.pay.wapview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {

    public MyWebView(final Context context, final AttributeSet attrs){
        super(context, attrs);
    }

    public MyWebView(final Context context, final AttributeSet attrs, final int defStyle){
        super(context, attrs, defStyle);

    }

}
