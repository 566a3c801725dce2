/*
 * Click handler that opens the stored URL in WapViewActivity, flagged as overseas, and starts it
 * for a result before dismissing the shared dialog.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.wapview.WapViewActivity;

/**
 * WAP打开点击监听器
 */
final class CashierWapClick implements View.OnClickListener {

    final CashierPrepareActivity activity;
    final String url;

    CashierWapClick(CashierPrepareActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, WapViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isOverseas", true);
        // Request code 0 is the value the activity's result callback receives for this launch, and
        // the dialog is dismissed only after the launch call.
        activity.startActivityForResult(intent, 0);
        CustomDialog.dismissDialog();
    }

}
