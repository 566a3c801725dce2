/*
 * A click listener whose only effect is a debug log line, so a click on the view it is set on does
 * nothing else.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

final class InterceptClickListener implements View.OnClickListener {
    final NewPayBaseFragment fragment;

    InterceptClickListener(NewPayBaseFragment newPayBaseFragment) {
        this.fragment = newPayBaseFragment;
    }

    @Override
    public final void onClick(View v) {
        EpaLog.logDebug("onClick intercepted");
    }
}
