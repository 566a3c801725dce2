/*
 * Click listener that consumes clicks on a view and only writes a debug log line.
 */
package com.mivaro.mobile.paysdk.pay.common;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

final class InterceptClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    InterceptClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        EpaLog.logDebug("onClick intercepted");

    }
}
