/*
 * Listener installed by BaseFragment.interceptClicks; each click on the view does nothing but
 * write a debug log line.
 */
package com.mivaro.mobile.transfersdk.pay.common;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

final class InterceptClickListener implements View.OnClickListener {

    final BaseFragment fragment;

    InterceptClickListener(BaseFragment basefragment) {
        super();
        fragment = basefragment;
    }

    @Override
    public final void onClick(View view) {
        AppLog.logDebug("onClick intercepted");
    }
}
