/*
 * Handles taps in CashierCheckedFragment's channel list. A tap on an eligible row swaps in a new
 * CashierPayFragment that starts with that row selected. The last row is ignored, and so is any
 * row whose PayChannelInfoBean is not the default channel.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.transfersdk.pay.cashierpay.model.PayChannelInfoBean;

/**
* 支付渠道列表点击事件
*/
final class CheckedItemClickListener implements AdapterView.OnItemClickListener {
    final CashierCheckedFragment fragment;

    CheckedItemClickListener(CashierCheckedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //最后一行不响应
        if (position >= parent.getCount() - 1) {
            // With a count of 4, positions 0 to 2 go on and position 3 stops here.
            return;
        }
        if (!((PayChannelInfoBean) fragment.channelList.get(position)).isDefaultChannel()) {
            return;
        }
        fragment.getFragmentManager().popBackStack();
        Bundle args = new Bundle();
        // The position is passed on as "checkedModel" and the same cashierInfo as "cashierBean",
        // after the back stack is popped.
        args.putInt("checkedModel", position);
        args.putParcelable("cashierBean", fragment.cashierInfo);
        CashierPayFragment payFragment = new CashierPayFragment();
        payFragment.setArguments(args);
        fragment.dialogActivity.replaceFragment(payFragment, CashierPayFragment.class.getSimpleName(), false);
    }
}
