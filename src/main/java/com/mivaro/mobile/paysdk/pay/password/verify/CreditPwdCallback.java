/*
 * Handles the validate-rule reply for credit-card payment flows. When the code is "0000", it
 * launches RetrievePayPwdActivity with the find type, the quick-card and SMS flags, and the card
 * list when there is one. Any other code toasts the server message. Unlike PwdVerifyCallback, it
 * attaches no cashier bean. Both branches end by dismissing the FullScreenTip overlay.
 */
package com.mivaro.mobile.paysdk.pay.password.verify;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.password.response.PwdSetResponse;
import com.mivaro.mobile.paysdk.pay.password.retrieve_paypwd.RetrievePayPwdActivity;

public final class CreditPwdCallback implements ResultCallback {
    private FragmentActivity activity = null;
    /**
     * Chooses the findType extra: true sends "MobilePayPwd" and false sends "PayPwd".
     */
    private boolean mobileFlow = false;

    public CreditPwdCallback(FragmentActivity activity, boolean mobileFlow) {
        this.activity = activity;
        this.mobileFlow = mobileFlow;
    }

    @Override
    public void onResult(Object result) {
        PwdSetResponse response = (PwdSetResponse) result;
        // Returns before anything else when the activity is unavailable, so no intent is started
        // and the overlay is not dismissed here.
        if (ActivityUtils.isActivityUnavailable(activity)) {
            return;
        }
        if ("0000".equals(response.getCode())) {
            Intent intent = new Intent(activity, RetrievePayPwdActivity.class);
            if (TextUtils.isEmpty(String.valueOf(response.isQuickCard())) || TextUtils.isEmpty(String.valueOf(response.isSendSMS()))) {
                ToastUtils.showToast("\u670d\u52a1\u5668\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            }
            // The card list is attached only for quick-card accounts, and only when the list is
            // non-null.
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
            // The result comes back to this activity's onActivityResult under request code 11.
            activity.startActivityForResult(intent, 11);
        } else {
            ToastUtils.showToast(response.getMessage());
        }
        FullScreenTip.getInstance().dismiss();
    }
}
