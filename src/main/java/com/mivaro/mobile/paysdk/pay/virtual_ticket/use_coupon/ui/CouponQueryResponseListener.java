package com.mivaro.mobile.paysdk.pay.virtual_ticket.use_coupon.ui;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.cashierpay.CashierChannelActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

/**
 * Cashier reply after the coupons were chosen: the channel page opens with the new cashier
 * information; any other code is shown as a toast.
 */
final class CouponQueryResponseListener implements ResultCallback<PayResponse> {
    final VirtualTicketSelectFragment fragment;

    private CouponQueryResponseListener(VirtualTicketSelectFragment fragment) {
        this.fragment = fragment;
    }

    CouponQueryResponseListener(VirtualTicketSelectFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    public final void onResult(PayResponse result) {
        FullScreenTip.getInstance().dismiss();
        if (ActivityUtils.isActivityUnavailable(fragment.getActivity(), fragment) || result == null) {
            return;
        }
        if ("0000".equals(result.getResponseCode())) {
            Intent intent = new Intent(fragment.getActivity(), CashierChannelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("cashierBean", (CashierResponseInfoBean) result.getData());
            intent.putExtras(bundle);
            fragment.startActivity(intent);
            fragment.getActivity().finish();
        } else {
            ToastUtils.showToast(result.getResponseMsg());
        }
    }
}
