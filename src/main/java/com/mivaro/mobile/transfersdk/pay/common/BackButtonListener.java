/*
 * Default click handler for BaseActivity's back button, installed when setBackButtonListener gets
 * null: hides the soft keyboard before running the activity's normal back handling.
 */
package com.mivaro.mobile.transfersdk.pay.common;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.utils.InputUtils;

final class BackButtonListener implements View.OnClickListener {

    final BaseActivity activity;

    BackButtonListener(BaseActivity baseactivity) {
        super();
        activity = baseactivity;
    }

    @Override
    public final void onClick(View view) {
        InputUtils.hideSoftInput(activity);
        activity.onBackPressed();
    }
}
