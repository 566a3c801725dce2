/*
 * Handles the result of the submit pays request for a NewPayHandlerFragment. Results are dropped
 * when the activity is unavailable. A null result or a network error reports failure through
 * onSalesChanged with an empty code, and a parsed response is routed by its response code. On
 * "0000" the response takes one of four routes: certificate install toast, login pay success
 * activity, SMS check activity, or success page, which may first run a restitution query. Any
 * other code stores the order id and passes the code and message on; pendingBundle on the handler
 * fragment is shared with PaymentErrorListener.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import com.android.volley.VolleyError;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.kernel.util.StatisticsReporter;
import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.SMSCheckActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.PaymentResponse;
import com.mivaro.mobile.paysdk.pay.common.SdkToastDialog;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.config.CashierConfig;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;
import com.mivaro.mobile.paysdk.pay.sdkllogin_pay.LoginPaySuccessActivity;
import com.mivaro.mobile.paysdk.pay.virtual_ticket.restitution.manager.RestitutionManager;

public final class PaymentResponseCallback implements ResultCallback {
    final NewPayHandlerFragment handlerFragment;

    protected PaymentResponseCallback(NewPayHandlerFragment newPayHandlerFragment) {
        this.handlerFragment = newPayHandlerFragment;
    }

    /**
     * Builds the success page arguments and keeps the same Bundle as the handler fragment's
     * pendingBundle, replacing any earlier one; totalFee is payMoney as a string, so 1999 becomes
     * "1999".
     */
    private void applyPayArguments(NewPaySuccessFragment fragment,
                                   String payOrderId, String uuid) {
        handlerFragment.pendingBundle = new Bundle();
        handlerFragment.pendingBundle.putString("payOrderId",
                payOrderId);
        handlerFragment.pendingBundle.putString("uuid", uuid);
        handlerFragment.pendingBundle.putBoolean("isPayPwd",
                handlerFragment.simplePassSelected);
        handlerFragment.pendingBundle.putBoolean("isFirstSimplePwd",
                handlerFragment.cashierResponse.getSecurity().isIsFirstSimplePwd());
        handlerFragment.pendingBundle.putString("totalFee",
                handlerFragment.payMoney + "");
        fragment.setArguments(handlerFragment.pendingBundle);
    }

    @Override
    public final void onResult(Object resultObj) {
        PayResponse resultStatus = (PayResponse) resultObj;
        // When isActivityUnavailable reports true, the result is ignored entirely.
        if (!ActivityUtils.isActivityUnavailable(handlerFragment.activity, handlerFragment)) {
            if (resultStatus == null) {
                // A null result and a network error both pass an empty error code, so
                // NewSimpleFragment's override resets the view but skips its error dialog.
                handlerFragment.onSalesChanged("", ResourceHelper
                        .getStringById(PayStringRes.requestFailedMsg));
            } else if (null != resultStatus.getError()) {
                handlerFragment.onSalesChanged("", ResourceHelper
                        .getStringById(PayStringRes.requestFailedMsg));
                VolleyError error = resultStatus.getError();
                // The error report names the submit URL, the error's simple class name and its
                // message prefixed with " $ ".
                String url = UrlConfig.getInstance().sdkServiceUrl
                        + "pays/submitPays.do";
                StatisticsReporter.reportError(
                        handlerFragment.analyticsPageName, url, error
                                .getClass().getSimpleName(),
                        " $ " + error.getMessage());
            } else {
                // Cost is reported for every parsed response, whether or not its code is "0000";
                // startTime comes from the handler fragment.
                long elapsed = System.currentTimeMillis() - handlerFragment.startTime;
                StatisticsReporter.reportCost(handlerFragment.analyticsPageName,
                        elapsed);
                PaymentResponse response = (PaymentResponse) resultStatus.getData();
                // flowTime stays empty unless logging is enabled; then it is the session age in
                // milliseconds, so a session time of 10000 and a current time of 13500 give
                // "3500".
                String flowTime = "";
                if (CashierConfig.getInstance().isLoggingEnabled()) {
                    flowTime = String.valueOf((System
                            .currentTimeMillis() - CashierSession
                            .getInstance().getSessionTime()));
                }
                if ("0000".equals(resultStatus.getResponseCode())) {
                    // The certificate route stores the new pay order id in the session and leaves
                    // the next step to ScapInstallCallback, which runs when the toast is
                    // dismissed.
                    if (response.isNeedCert()) {
                        String payOrderId = response.getPayOrderId();
                        CashierSession.getInstance().setPayOrderId(payOrderId);
                        SdkToastDialog.showToast(
                                handlerFragment.getFragmentManager(),
                                response.getCertInstallMsg(),
                                new ScapInstallCallback(this, response)
                        );
                    } else {
                        // This check is exclusive. The SMS check and success page below run only
                        // when no account can be bound.
                        if (response.isCanBindEppUser()) {
                            // onPayPrepared runs before this page is left; this route also
                            // finishes the current activity after starting the success activity.
                            handlerFragment.onPayPrepared();
                            Intent intent = new Intent(handlerFragment.getActivity(), LoginPaySuccessActivity.class);
                            Bundle extras = new Bundle();
                            extras.putLong("payMoney", handlerFragment.payMoney);
                            extras.putBoolean("bindSmsSwitch", response.isBindSmsSwitch());
                            intent.putExtras(extras);
                            handlerFragment.startActivity(intent);
                            handlerFragment.getActivity().finish();
                        } else if (response.isNeedSms()) {
                            // The SMS route starts SMSCheckActivity with the cashier response, the
                            // selected mode index, the payment response, the amount, the password
                            // type, the installment and the simple pass, and does not finish this
                            // activity.
                            handlerFragment.onPayPrepared();
                            Intent intent = new Intent(handlerFragment.getActivity(), SMSCheckActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("chasierBean", handlerFragment.cashierResponse);
                            bundle.putInt("checkedModel", handlerFragment.payModeIndex);
                            bundle.putParcelable("paySms", response);
                            bundle.putLong("payMoney", handlerFragment.payMoney);
                            bundle.putBoolean("isPayPwd", handlerFragment.simplePassSelected);
                            bundle.putString("installment", handlerFragment.installment);
                            bundle.putString("simplePass", handlerFragment.simplePass);
                            intent.putExtras(bundle);
                            handlerFragment.startActivity(intent);
                        } else {
                            // The order id defaults to the one in the cashier response. It is
                            // replaced, in the session as well, only when the payment response
                            // carries a non-empty one.
                            String payOrderId = handlerFragment.cashierResponse.getOrderInfo().getPayOrderId();
                            if (!TextUtils.isEmpty(response.getPayOrderId())) {
                                payOrderId = response.getPayOrderId();
                                CashierSession.getInstance().setPayOrderId(response.getPayOrderId());
                            }
                            // reportPayResult gets "T" with flowTime here and "F" in the
                            // non-"0000" branch.
                            PayFlowHelper.reportPayResult("T", flowTime);
                            if (!TextUtils.isEmpty(response.getActivityIdentify())) {
                                // For activity identify "2", the success arguments go into
                                // pendingBundle and a restitution query starts instead of the
                                // success page. The query uses the first account in
                                // getEppAccountUserInfoList, so an empty list throws
                                // IndexOutOfBoundsException.
                                if ("2".equals(response.getActivityIdentify())) {
                                    RestitutionManager restitutionManager = new RestitutionManager();
                                    handlerFragment.pendingBundle = new Bundle();
                                    handlerFragment.pendingBundle.putString("payOrderId", payOrderId);
                                    handlerFragment.pendingBundle.putString("uuid", response.getUuid());
                                    handlerFragment.pendingBundle.putBoolean("isPayPwd", handlerFragment.simplePassSelected);
                                    handlerFragment.pendingBundle.putBoolean("isFirstSimplePwd", handlerFragment.cashierResponse.getSecurity().isIsFirstSimplePwd());
                                    handlerFragment.pendingBundle.putString("totalFee", handlerFragment.payMoney + "");
                                    restitutionManager.queryRestitution(handlerFragment.hostFragment, handlerFragment.cashierResponse.
                                                    getEppAccountUserInfoList().
                                                    get(0).getAccountNo(),
                                            response.getPayOrderId(), response.getFinalPayAmount(), handlerFragment.pendingBundle, new PaymentErrorListener(this, response));
                                } else {
                                    // Any other non-empty activity identify shows the same success
                                    // page as an empty one.
                                    NewPaySuccessFragment fragment = new NewPaySuccessFragment();
                                    applyPayArguments(
                                            fragment,
                                            payOrderId,
                                            response.getUuid()
                                    );
                                    handlerFragment.activity.replaceFragmentWithoutAnimation(
                                            fragment, NewPaySuccessFragment.class.getSimpleName()
                                    );
                                }
                            } else {
                                // Replacing without animation swaps the current fragment for the
                                // success page, which gets its arguments from applyPayArguments.
                                NewPaySuccessFragment fragment = new NewPaySuccessFragment();
                                applyPayArguments(
                                        fragment,
                                        payOrderId,
                                        response.getUuid()
                                );
                                handlerFragment.activity.replaceFragmentWithoutAnimation(
                                        fragment, NewPaySuccessFragment.class.getSimpleName()
                                );
                            }
                        }
                    }
                } else {
                    // A non-"0000" response writes its pay order id into the cashier response's
                    // order info, not the session. onSalesChanged then receives the real code and
                    // message, so NewSimpleFragment shows its error dialog.
                    if (!TextUtils.isEmpty(response.getPayOrderId())) {
                        handlerFragment.cashierResponse.getOrderInfo().setPayOrderId(
                                response.getPayOrderId()
                        );
                    }
                    PayFlowHelper.reportPayResult("F", flowTime);
                    String respCode = resultStatus.getResponseCode();
                    String respMsg = resultStatus.getResponseMsg();
                    handlerFragment.onSalesChanged(respCode, respMsg);
                }
            }
        }
    }
}
