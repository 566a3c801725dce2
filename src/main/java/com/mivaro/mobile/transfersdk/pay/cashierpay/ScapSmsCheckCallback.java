/*
 * Handles the SMS check response for ScapSmsFragment. On code 0000 it ends the pay flow with
 * SUCCESS. On any other code it shows a dialog with the server's message, and the dialog's button
 * ends the flow with FAILURE. A null bean shows a request-failed toast and leaves the screen open.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import com.mivaro.mobile.paysdk.kernel.view.ConfirmInfoDialog;
import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.ActivityChecker;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;

final class ScapSmsCheckCallback implements ResponseCallback {

    final ScapSmsFragment fragment;

    
    ScapSmsCheckCallback(ScapSmsFragment scapsmsfragment) {
        super();
        fragment = scapsmsfragment;
    }

    
    @Override
    public final void onResponse(Object result) {
        CashierBean cashierbean = (CashierBean) result;
        // The tip is dismissed before any return, so it never outlives the response.
        TipManager.getInstance().dismiss();
        // Stops if the fragment or its activity is no longer usable, before a result is sent or a
        // dialog shown.
        if (ActivityChecker.isUnavailable(fragment.getActivity(), fragment)) {
            return;
        }
        if (cashierbean == null) {
            ToastUtils.show(ResourceUtils.getString(StringRes.requestFailed));
            return;
        }
        cashierbean.getExtra();
        if ("0000".equals(cashierbean.getResponseCode())) {
            ResultNavigator.finishWithResult(PayResult.SUCCESS);
            return;
        } else
        {
            // The static dialog helper gets its listener and message before showDialog, and the
            // message is the server's own text.
            ConfirmInfoDialog.setButtonListener(new ScapSmsFailureClickListener(this));
            ConfirmInfoDialog.setMessageAndButton(ResourceUtils.getString(StringRes.dialogTitle), cashierbean.getResponseMsg());
            ConfirmInfoDialog.showDialog(fragment.getFragmentManager());
            return;
        }
    }
}
