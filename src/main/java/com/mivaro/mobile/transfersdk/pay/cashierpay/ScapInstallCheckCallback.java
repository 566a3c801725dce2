/*
 * Handles the check response for ScapInstallFragment. On code 0000 it puts the ScapCheckResponse
 * into the fragment's arguments under key scapSms. It then starts ScapSmsActivity with those
 * arguments as extras and finishes the current activity. A null bean shows a request-failed toast,
 * and other codes show the server's message, leaving the user on this screen.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.content.Intent;

import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.scap.ScapCheckResponse;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.ActivityChecker;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;

final class ScapInstallCheckCallback implements ResponseCallback {

  final ScapInstallFragment fragment;
  
  ScapInstallCheckCallback(ScapInstallFragment scapinstallfragment) {
      super();
      fragment = scapinstallfragment;
  }

    
    @Override
    public final void onResponse(Object result) {
        CashierBean cashierbean = (CashierBean) result;
        // The tip is dismissed first so it closes on every path, including the early returns.
        TipManager.getInstance().dismiss();
        if (ActivityChecker.isUnavailable(fragment.getActivity(), fragment)) {
            return;
        }
        if (cashierbean == null) {
            ToastUtils.show(ResourceUtils.getString(StringRes.requestFailed));
            return;
        }
        ScapCheckResponse scapcheckresponse = (ScapCheckResponse) cashierbean.getExtra();
        if ("0000".equals(cashierbean.getResponseCode())) {
            Intent intent = new Intent(fragment.getActivity(), ScapSmsActivity.class);
            // The fragment's own arguments bundle is changed in place, so getArguments must be
            // non-null here; all earlier arguments go along in the intent.
            fragment.getArguments().putParcelable("scapSms", scapcheckresponse);
            intent.putExtras(fragment.getArguments());
            fragment.startActivity(intent);
            // The install activity is finished once the SMS activity is started, so it is not
            // returned to.
            fragment.getActivity().finish();
            return;
        } else
        {
            ToastUtils.show(cashierbean.getResponseMsg());
            return;
        }
    }
}
