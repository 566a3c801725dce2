/*
 * Click handler for rows of the unavailable-channel list. It builds a new CashierPayFragment whose
 * arguments hold the adapter's cashier data and the clicked view's id, then swaps it into the
 * hosting BaseDialogActivity.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.adapter;

import android.os.Bundle;
import android.view.View;

import com.mivaro.mobile.transfersdk.pay.cashierpay.BaseDialogActivity;
import com.mivaro.mobile.transfersdk.pay.cashierpay.fragment.CashierPayFragment;

/**
 * 不可用支付渠道列表点击事件
 *
 */
final class OpenPayFragmentListener implements View.OnClickListener {
  
  final UnCheckedChannelAdapter adapter;
  
  OpenPayFragmentListener(UnCheckedChannelAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("cashierBean", adapter.cashierInfo);
    // The view id is the row position, because UnCheckedChannelAdapter.getView sets each row's id
    // to its position.
    bundle.putInt("checkedModel", v.getId());
    CashierPayFragment pay = new CashierPayFragment();
    pay.setArguments(bundle);
    ((BaseDialogActivity) adapter.fragment.getActivity()).replaceFragment(pay, CashierPayFragment.class.getSimpleName(), false);
  }
}
