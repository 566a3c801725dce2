/*
 * Handler that keeps the Context it was built with for subclasses such as CycleMessageHandler;
 * like any Handler built with no Looper argument it is bound to the creating thread's looper.
 */
package com.mivaro.mobile.subook.utils.view.viewpager;

import android.content.Context;
import android.os.Handler;

public class ContextHandler extends Handler {
    Context context;

    public ContextHandler(Context context) {
        this.context = context;
    }
}
