/*
 * Dismisses any open dialog and then starts CashierChannelActivity from the fragment's hosting
 * activity. Nothing here finishes the fragment or its activity.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mivaro.mobile.transfersdk.pay.cashierpay.CashierChannelActivity;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;

/**
* 跳转到渠道选择页面
*/
final class ChannelActivityClickListener implements View.OnClickListener {
    final CashierPayFragment fragment;

    ChannelActivityClickListener(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        FragmentActivity activity = fragment.getActivity();
        // The Intent carries no extras, so the channel screen gets no data from this fragment
        // through it.
        Intent intent = new Intent(activity, CashierChannelActivity.class);
        activity.startActivity(intent);
    }
}
