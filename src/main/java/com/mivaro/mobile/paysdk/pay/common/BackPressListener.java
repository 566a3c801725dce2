/*
 * Back-button click handler that hides the soft keyboard first, then hands control to the
 * activity's normal Back handling.
 */
package com.mivaro.mobile.paysdk.pay.common;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;

public final class BackPressListener implements View.OnClickListener {

    final BaseActivity activity;

    public BackPressListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PayCommonUtils.hideKeyboard(activity);
        activity.onBackPressed();
    }
}
