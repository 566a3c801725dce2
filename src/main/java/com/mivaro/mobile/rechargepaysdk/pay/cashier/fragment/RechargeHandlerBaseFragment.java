/*
 * Base for the payment fragments that holds the shared submission logic. Subclasses set
 * paymentRequest, callback, ownerFragment and selectedIndex in their own onCreate, then call
 * savePassword followed by submitPayment. submitPayment builds a request bundle from the order,
 * the chosen channel, the stored password fields and the amount, records the start time, reports
 * the pageTag event and sends the request with the callback. onVerifyResult and onVerifyCancel do
 * nothing here and are overridden by subclasses to restore their UI.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.kernel.util.StatisticsReporter;
import com.mivaro.mobile.rechargepaysdk.pay.base.RechargeBaseFragment;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.listener.CashierRequester;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierResponseInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.PayChannelInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.pay.PaymentResponse;

/** 支付处理 */
public abstract class RechargeHandlerBaseFragment extends RechargeBaseFragment {
    CashierResponseInfoBean cashierInfo;
    protected CashierRequester<PaymentResponse> paymentRequest;
    protected ResponseCallback<CashierBean> callback;
    protected RechargeHandlerBaseFragment ownerFragment;
    /**
     * Set only through savePassword; stays null if submitPayment runs without a prior savePassword
     * call.
     */
    private String payPassword;
    private String simplePassword;
    String pageTag;
    private boolean pwdSubmitted = false;
    protected int selectedIndex;
    long requestStartTime = 0L;

    protected final void submitPayment(CashierResponseInfoBean requestInfo, PayChannelInfoBean channelInfo,
                                       long amount) {
        // Keeps the response that was sent.
        this.cashierInfo = requestInfo;
        Bundle bundle = new Bundle();
        bundle.putString("payOrderId", requestInfo.getOrderInfo().getPayOrderId());
        bundle.putString("orderType", requestInfo.getOrderInfo().getOrderType());
        bundle.putString("rate", "");
        bundle.putString("installment", "");
        // Empty strings are stored for the password-free and face-free paths (see
        // RechargePayFragment.onClick), and the trimmed text is stored for the full password.
        bundle.putString("payPwd", payPassword);
        bundle.putString("simplePass", simplePassword);
        // Request keys come from differently named channel getters, for example payChannelCode
        // takes getChannelName(); keep this mapping when editing.
        bundle.putString("rcsCode", channelInfo.getChannelDesc());
        bundle.putString("provideCode", channelInfo.getChannelIcon());
        bundle.putString("payTypeCode", channelInfo.getChannelCode());
        bundle.putString("payChannelCode", channelInfo.getChannelName());
        bundle.putLong("payMoney", amount);
        // Card keys are added only for card channels; for other channels they are absent from the
        // bundle.
        if (channelInfo.getCardInfo() != null) {
            bundle.putString("quickAuthId", channelInfo.getCardInfo().getQuickAuthId());
            bundle.putString("bankName", channelInfo.getCardInfo().getBankName());
        }
        // Wall-clock time at which this submission started.
        requestStartTime = System.currentTimeMillis();
        // pageTag is assigned in onCreate, so a submission before onCreate would report null.
        StatisticsReporter.reportEvent(pageTag);
        // callback must already be set by the subclass; the response is parsed as PaymentResponse.
        paymentRequest.sendRequestByType(bundle, 1001, callback, PaymentResponse.class);
    }

    protected void onVerifyResult(String code, String message) {
    }

    protected void onVerifyCancel() {
    }

    /**
     * Flags in use: "2" for the full password, "3" for face-free payment and "" for password-free
     * payment; only "2" sets pwdSubmitted.
     */
    protected final void savePassword(String text, String flag) {
        payPassword = text;
        simplePassword = flag;
        if ("2".equals(flag)) {
            pwdSubmitted = true;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        pageTag = "sdk2.0-充值-提交支付";
    }
}
