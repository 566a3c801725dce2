/*
 * Handles the reply to the check request sent from the install screen. It dismisses the loading
 * tip and stops if the fragment's activity is gone. On "0000" it moves on to ScapSmsActivity,
 * carrying the parsed ScapCheckResponse. Any other code shows the server message, and a null reply
 * shows a request-failed toast.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.content.Intent;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.scap.ScapCheckResponse;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

final class ScapCheckCallback implements ResultCallback {
    final ScapInstallFragment fragment;
    ScapCheckCallback(ScapInstallFragment scapInstallFragment) {
        fragment = scapInstallFragment;
    }
    @Override
    public final void onResult(Object result) {
        PayResponse payResponse = (PayResponse) result;
        FullScreenTip.getInstance().dismiss();
        if (!ActivityUtils.isActivityUnavailable(fragment.getActivity(),fragment)) {
            if (payResponse == null) {
                ToastUtils.showToast(ResourceHelper.getStringById(PayStringRes.request_failed));
                // An early return keeps the getData() cast below from running on a null reply.
                return;
            }
            ScapCheckResponse scapResponse = (ScapCheckResponse) payResponse.getData();
            if ("0000".equals(payResponse.getResponseCode())) {
                Intent intent = new Intent(fragment.getActivity(), ScapSmsActivity.class);
                // The result is put into the fragment's own argument bundle under "scapSms", and
                // that whole bundle is copied into the intent. ScapSmsActivity therefore receives
                // the original arguments plus the check result.
                fragment.getArguments().putParcelable("scapSms", scapResponse);
                intent.putExtras(fragment.getArguments());
                fragment.startActivity(intent);
                // The install activity is finished after the next one starts, so going back from
                // the SMS screen does not return here.
                fragment.getActivity().finish();
            } else {
                ToastUtils.showToast(payResponse.getResponseMsg());
            }
        }
    }
}
