/*
 * Handles the validate-rule reply for cashier payment flows. When the code is "0000", it opens
 * RetrievePayPwdActivity carrying the cashier bean, the optional card list, the find type, and the
 * quick-card and SMS flags. Any other code toasts the server message. Both branches end by
 * dismissing the FullScreenTip overlay.
 */
package com.mivaro.mobile.paysdk.pay.password.verify;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.password.response.PwdSetResponse;
import com.mivaro.mobile.paysdk.pay.password.retrieve_paypwd.RetrievePayPwdActivity;

public final class PwdVerifyCallback implements ResultCallback {
    /**
     * Passed through unchanged as the "cashierBean" extra for RetrievePayPwdActivity.
     */
    private CashierResponseInfoBean cashierBean = null;
    /**
     * Selects findType: true gives "MobilePayPwd" and false gives "PayPwd".
     */
    private boolean mobileFlow = false;
    private FragmentActivity activity = null;

    public PwdVerifyCallback(FragmentActivity activity, boolean mobileFlow, CashierResponseInfoBean cashierBean) {
        this.activity = activity;
        this.mobileFlow = mobileFlow;
        this.cashierBean = cashierBean;
    }

    @Override
    public void onResult(Object result) {
        PwdSetResponse response = (PwdSetResponse) result;
        // An unavailable activity returns early, which skips both the launch and the overlay
        // dismissal.
        if (ActivityUtils.isActivityUnavailable(activity)) {
            return;
        }
        if ("0000".equals(response.getCode())) {
            Intent intent = new Intent(activity, RetrievePayPwdActivity.class);
            if (TextUtils.isEmpty(String.valueOf(response.isQuickCard())) || TextUtils.isEmpty(String.valueOf(response.isSendSMS()))) {
                ToastUtils.showToast("\u670d\u52a1\u5668\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            }
            intent.putExtra("cashierBean", cashierBean);
            // cardList is added only for quick-card accounts whose card list is non-null.
            if (response.isQuickCard() && response.getCardList() != null) {
                intent.putExtra("cardList", response.getCardList());
            }
            if (mobileFlow) {
                intent.putExtra("findType", "MobilePayPwd");
            } else {
                intent.putExtra("findType", "PayPwd");
            }
            intent.putExtra("isQuickCard", response.isQuickCard());
            intent.putExtra("isSendSMS", response.isSendSMS());
            // The outcome returns to the activity's onActivityResult with request code 11.
            activity.startActivityForResult(intent, 11);
        } else {
            ToastUtils.showToast(response.getMessage());
        }
        FullScreenTip.getInstance().dismiss();
    }
}
