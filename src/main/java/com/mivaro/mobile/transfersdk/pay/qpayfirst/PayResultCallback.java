/*
 * Handles the reply to the payment submitted from QPayBankSMSFragment. A transport error is only
 * reported to StatisticsReporter. Otherwise the time since the fragment's lastSubmitTime is
 * reported, and the response code picks the outcome. Code 0000 records the order in PaySession,
 * then finishes with SUCCESS or opens EppActivateActivity. Other codes show a toast or a
 * CustomDialog whose listeners, built with this callback, end or continue the flow.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import com.android.volley.VolleyError;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.kernel.util.StatisticsReporter;
import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.PaySession;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.activation.EppActivateActivity;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.ActivityChecker;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;
import com.mivaro.mobile.transfersdk.pay.config.PayConfig;

import java.util.HashMap;

final class PayResultCallback implements ResponseCallback {
    final QPayBankSMSFragment fragment;

    PayResultCallback(final QPayBankSMSFragment qPayBankSMSFragment) {
        this.fragment = qPayBankSMSFragment;
    }

    /**
     * The byte argument only gives a second constructor signature; it delegates to the first
     * constructor.
     */
    PayResultCallback(final QPayBankSMSFragment qPayBankSMSFragment, byte unused) {
        this(qPayBankSMSFragment);
    }

    @Override
    public void onResponse(Object result) {
        final CashierBean cashierBean = (CashierBean) result;
        // Dismissed on every reply, even when the fragment is no longer usable and nothing else
        // follows.
        TipManager.getInstance().dismiss();
        if (!ActivityChecker
                .isUnavailable(this.fragment.getActivity(), this.fragment)) {
            // A VolleyError is reported with the service URL, the error's simple class name and
            // its message. The method then returns without touching the UI.
            if (cashierBean.getError() != null) {
                VolleyError error = cashierBean.getError();
                String url = PayConfig.getInstance().sdkServiceUrl + "pays/signQuickTransPays.do";
                StatisticsReporter.reportError(this.fragment.payTitle, url, error.getClass().getSimpleName(),
                        " $ " + error.getMessage());
                return;
            }
            // Measured from the fragment's lastSubmitTime, so that field must be set when the
            // request is sent for this cost to mean anything.
            StatisticsReporter.reportCost(this.fragment.payTitle, System.currentTimeMillis() - this.fragment.lastSubmitTime);
            if ("0000".equals(cashierBean.getResponseCode())) {
                PaySession.getInstance().setFirstQuickPayment();
                // The extra is read as a HashMap of strings. When payOrderId is absent, the
                // session and the arguments keep their earlier order id.
                HashMap map = (HashMap) cashierBean.getExtra();
                String payOrderId = (String) map.get("payOrderId");
                // Empty default, so a missing switch key is treated like any value other than "1".
                String completeUserInfoSwitch = "";
                if (map.containsKey("completeUserInfoSwitch")) {
                    completeUserInfoSwitch = (String) map.get("completeUserInfoSwitch");
                }
                if (payOrderId != null) {
                    PaySession.getInstance().setPayOrderId(payOrderId);
                    this.fragment.arguments.putString("payOrderId", payOrderId);
                }
                // The activation screen opens only for an account that is not activated with the
                // switch exactly "1". For example, activated false with switch "0", or activated
                // true with switch "1", both finish with SUCCESS.
                if (this.fragment.accountInfo.isActivated() || TextUtils.isEmpty(completeUserInfoSwitch)
                    || !"1".equals(completeUserInfoSwitch)) {
                    ResultNavigator.finishWithResult(PayResult.SUCCESS);
                    return;
                }
                Intent activateIntent = new Intent(this.fragment.getActivity(), EppActivateActivity.class);
                Bundle bundle = new Bundle();
                // quickAuthId is read from sendSms, which SendSmsCallback assigns on a successful
                // SMS send, so payment must come after that send.
                bundle.putString("quickAuthId", this.fragment.sendSms.getSmsTitle());
                bundle.putString("totalFee", this.fragment.arguments.getString("totalFee"));
                bundle.putString("mobileNo", this.fragment.arguments.getString("mobileNo"));
                bundle.putString("userName", this.fragment.accountInfo.getUserName());
                bundle.putString("userAccount", this.fragment.accountInfo.getUserAccount());
                bundle.putString("aliasType", this.fragment.accountInfo.getAliasType());
                bundle.putBoolean("isBindPhone", this.fragment.accountInfo.isBindPhone());
                bundle.putBoolean("isNeedBankPhone", this.fragment.getArguments().getBoolean("isNeedBankPhone"));
                if (map.containsKey("salesDesc")) {
                    bundle.putString("salesDesc", (String) map.get("salesDesc"));
                }
                activateIntent.putExtras(bundle);
                // The activation activity starts without finishing this one or delivering a
                // PayResult.
                this.fragment.getActivity().startActivity(activateIntent);
                return;
            }
            final String responseCode = cashierBean.getResponseCode();
            final String responseMsg = cashierBean.getResponseMsg();
            Bundle dialogArgs;
            // These three codes show the message as a toast only, and the screen stays as it is.
            if ("0218".equals(responseCode) || "0219".equals(responseCode)
                    || "8001".equals(responseCode)) {
                ToastUtils.show(responseMsg);
            } else if ("0206".equals(responseCode)) {
                dialogArgs = new Bundle();
                CustomDialog.setLeftButtonTextRes(dialogArgs, StringRes.dialogConfirm);
                CustomDialog.setContent(dialogArgs, responseMsg);
                CustomDialog.setLeftClickListener(new CancelPayDialogClickListener(this));
                CustomDialog.showDialog(this.fragment.getFragmentManager(), dialogArgs)
                        .setCancelable(false);
            } else if ("0220".equals(responseCode)) {
                dialogArgs = new Bundle();
                CustomDialog.setLeftButtonTextRes(dialogArgs, StringRes.dialogConfirm);
                CustomDialog.setContent(dialogArgs, responseMsg);
                CustomDialog.setLeftClickListener(new DialogDismissClickListener(this));
                CustomDialog.showDialog(this.fragment.getFragmentManager(), dialogArgs);
            } else if ("6216".equals(responseCode)) {
                dialogArgs = new Bundle();
                CustomDialog.setLeftButtonTextRes(dialogArgs, StringRes.dialogConfirm);
                CustomDialog.setContent(dialogArgs, responseMsg);
                CustomDialog.setLeftClickListener(new AbortPayDialogClickListener(this));
                CustomDialog.showDialog(this.fragment.getFragmentManager(), dialogArgs);
            } else if ("0234".equals(responseCode)) {
                dialogArgs = new Bundle();
                CustomDialog.setLeftButtonTextRes(dialogArgs, StringRes.dialogConfirm);
                CustomDialog.setContent(dialogArgs, responseMsg);
                CustomDialog.setLeftClickListener(new SuccessDialogClickListener(this));
                CustomDialog.showDialog(this.fragment.getFragmentManager(), dialogArgs)
                        .setCancelable(false);
            } else if ("0235".equals(responseCode) || "0236".equals(responseCode)) {
                dialogArgs = new Bundle();
                CustomDialog.setLeftButtonTextRes(dialogArgs, StringRes.dialogConfirm);
                CustomDialog.setContent(dialogArgs, responseMsg);
                CustomDialog.setLeftClickListener(new ErrorDialogClickListener(this));
                CustomDialog.showDialog(this.fragment.getFragmentManager(), dialogArgs)
                        .setCancelable(false);
            } else {
                dialogArgs = new Bundle();
                CustomDialog.setLeftButtonTextRes(dialogArgs, StringRes.dialogLeftOption);
                CustomDialog.setRightButtonTextRes(dialogArgs, StringRes.dialogRightOption);
                CustomDialog.setContent(dialogArgs, responseMsg);
                CustomDialog.setLeftClickListener(new FailureDialogClickListener(this));
                CustomDialog.setRightClickListener(new FinishActivityDialogClickListener(this));
                CustomDialog.showDialog(this.fragment.getFragmentManager(), dialogArgs);
            }
        }
    }
}
