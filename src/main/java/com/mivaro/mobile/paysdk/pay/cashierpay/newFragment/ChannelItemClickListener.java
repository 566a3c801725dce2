/*
 * Handles taps on the pay channel list. A row with pay type code "2007" opens QPayFirstActivity
 * with the cashier bean. Any other usable row becomes the checked channel. A credit payment that
 * allows installments then loads installment details; any other channel pops this list and opens a
 * NewPayFragment for that index. The tapped position indexes both the fragment's payChannels list
 * and the cashier bean's pay mode list.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.paysdk.pay.cashierpay.installment.InstallmentController;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PayUtils;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPayFirstActivity;

final class ChannelItemClickListener implements AdapterView.OnItemClickListener {

    final NewPayChannelFragment fragment;

    ChannelItemClickListener(NewPayChannelFragment newPayChannelFragment) {
        this.fragment = newPayChannelFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // This check runs before the usability and position checks, so a "2007" row opens its
        // activity even when it is marked unusable.
        if ("2007".equals(fragment.payChannels.get(position).getPayTypeCode())) {
            Intent intent = new Intent(fragment.activity, QPayFirstActivity.class);
            intent.putExtra("cashierBean", fragment.cashierBean);
            fragment.startActivity(intent);
        } else {
            // The last row is never selectable: with 5 rows, only positions 0 to 3 pass. Unusable
            // rows fall through, and nothing happens.
            if (position < parent.getCount() - 1
                    && fragment.payChannels.get(position).isIsUsable()) {
                fragment.checkedModel = position;
                PayChannelInfoBean payChannelInfo = fragment.cashierBean.getPayModeStamp().get(position);
                String payTypeCode = payChannelInfo.getPayTypeCode();
                if ("EPP_CREDITPAYMENT".equals(payTypeCode) && payChannelInfo.isCanInstallment()) {
                    // Clears the global flow flag and records the installments name before the
                    // controller fetches installment details for the checked index.
                    PayFlowHelper.flowActive = false;
                    PayUtils.setSourceCode(payChannelInfo.getInstallmentsName());
                    fragment.channelAdapter.setSelectedIndex(position);
                    InstallmentController contoller = new InstallmentController();
                    contoller.bindOrderData(
                            fragment.activity,
                            fragment,
                            fragment.cashierBean,
                            fragment.checkedModel,
                            fragment.installments
                    );
                    contoller.loadInstallmentDetail();
                } else {
                    // Pops this list before adding the pay fragment, which receives the tapped
                    // index and the cashier bean as its arguments.
                    fragment.getFragmentManager().popBackStack();
                    Bundle bundle = new Bundle();
                    bundle.putInt("checkedModel", position);
                    bundle.putParcelable("cashierBean", fragment.cashierBean);
                    NewPayFragment payFragment = new NewPayFragment();
                    payFragment.setArguments(bundle);
                    fragment.activity.addFragmentWithAnimation(
                            payFragment, NewPayFragment.class.getSimpleName()
                    );
                }
            }
        }
    }
}
