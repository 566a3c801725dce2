/*
 * Handles the card validation reply. It dismisses the loading tip, stops if the page is no longer
 * available, and on a "0000" code opens RetrievePwdSMSFragment with method "quickCard", the card
 * number, findType, payOrderId and the sendSMS flag. Any other code shows the server message if
 * one exists.
 */
package com.mivaro.mobile.paysdk.pay.password.retrieve_paypwd;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.password.response.PwdSetResponse;

final class QuickCardQueryCallback implements ResultCallback {

    final QuickCardFragment fragment;

    QuickCardQueryCallback(QuickCardFragment quickCardFragment) {
        super();
        fragment = quickCardFragment;
    }

    @Override
    public final void onResult(Object obj) {
        PwdSetResponse response = (PwdSetResponse) obj;
        // The tip is dismissed before the availability check, so it closes even when the page has
        // gone.
        FullScreenTip.getInstance().dismiss();

        if (ActivityUtils.isActivityUnavailable(fragment.getActivity(),
                fragment)) {
            return;
        }

        if ("0000".equals(response.getCode())) {
            Bundle bundle = new Bundle();
            // The card number is read again from the field, with spaces removed, rather than from
            // fragment.cardNo.
            bundle.putString("quickCardNo", fragment.cardNoEdit
                    .getText().toString().trim().replaceAll(" ", ""));
            bundle.putString("method", "quickCard");
            bundle.putString("findType", fragment.findType);
            bundle.putString("payOrderId", fragment.payOrderId);
            // The SMS page starts its resend countdown at once when this flag is true.
            bundle.putBoolean("isSendSMS", response.isSendSMS());
            RetrievePwdSMSFragment smsFragment = new RetrievePwdSMSFragment();
            smsFragment.setArguments(bundle);
            ((BaseActivity) fragment.getActivity())
                    .addFragment(smsFragment);

        } else if (!TextUtils.isEmpty(response.getMessage())) {
            // An empty or null message shows nothing.
            ToastUtils.showToast(response.getMessage());
        }
    }
}
