/*
 * Handles the reply to a quick-card check. It closes the loading overlay, and if the activity is
 * still valid it either pushes a RetrievePwdSMSFragment or shows the server message. The new
 * fragment gets the card number, order id, find type and SMS flag. The SMS step reads these bundle
 * keys by name, so the key names here must match the ones it looks up.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.kernel.base.BaseActivity;
import com.mivaro.mobile.paysdk.kernel.password.model.FindPayPwdMethodBean;
import com.mivaro.mobile.paysdk.kernel.util.ActivityUtil;
import com.mivaro.mobile.paysdk.kernel.util.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.kernel.view.LoadingOverlay;

final class QuickCardVerifyCallback implements ResultCallback {
    final QuickCardFragment fragment;

    QuickCardVerifyCallback(QuickCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object obj) {
        FindPayPwdMethodBean findPayMethodBean = (FindPayPwdMethodBean) obj;
        LoadingOverlay.getInstance().dismiss();
        // Stops after closing the overlay when ActivityUtil reports the activity or the fragment
        // unusable.
        if (ActivityUtil.isActivityInvalid(fragment.getActivity(), fragment)) {
            return;
        }
        if ("0000".equals(findPayMethodBean.getResponseCode())) {
            Bundle args = new Bundle();
            // The card number is read again from the field with spaces removed; it is not taken
            // from pendingText.
            args.putString("quickCardNo", fragment.cardNoEdit.getText().toString().trim().replaceAll(" ", ""));
            // "method" is always "quickCard" on this path.
            args.putString("method", "quickCard");
            args.putString("findType", fragment.findType);
            args.putString("payOrderId", fragment.payOrderId);
            // When this is true, RetrievePwdSMSFragment starts its resend countdown as soon as its
            // view is created.
            args.putBoolean("isSendSMS", findPayMethodBean.getIsSendSMS());
            RetrievePwdSMSFragment smsFragment = new RetrievePwdSMSFragment();
            smsFragment.setArguments(args);
            ((BaseActivity) fragment.getActivity()).addFragment((Fragment) smsFragment);
        } else if (!TextUtils.isEmpty(findPayMethodBean.getResponseMsg())) {
            // Reached only for a code other than "0000" with a non-empty message; a null or empty
            // message shows nothing.
            ToastUtils.showToast(findPayMethodBean.getResponseMsg());
        }
    }
}
