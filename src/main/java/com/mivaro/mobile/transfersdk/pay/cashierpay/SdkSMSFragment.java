/*
 * Runs the SMS verification step of a payment: it reads the payment response, cashier info and
 * chosen channel index from its arguments, shows where the code was sent, and lets the user resend
 * the code, submit it or open a help page. onCreate must run before onCreateView, because the view
 * setup reads paymentResponse, cashierInfo and salesMode. Both click paths also need payChannel
 * and requestSender from onCreate. Resend and submit each fill a Bundle with channel, order and
 * SMS fields and pass it to one shared CashierPayRequest, using request code 1002 or 1003 and a
 * callback built in onCreate. showPayErrorDialog is package-visible and maps an error code to
 * either a toast or a dialog whose listener ends or redirects the flow.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.security.cert.CertManager;
import com.mivaro.mobile.paysdk.kernel.util.StatisticsReporter;
import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.activation.EppBindPhoneFragment;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.pay.PaymentResponse;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.quickpay.QuickPaySmsResponse;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.shared.ResponseTextHolder;
import com.mivaro.mobile.transfersdk.pay.cashierpay.request.BaseCashierRequest;
import com.mivaro.mobile.transfersdk.pay.cashierpay.request.CashierPayRequest;
import com.mivaro.mobile.transfersdk.pay.common.BaseActivity;
import com.mivaro.mobile.transfersdk.pay.common.BaseFragment;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.CodeValidator;
import com.mivaro.mobile.transfersdk.pay.common.utils.InputUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.SmsCountDownTimer;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;
import com.mivaro.mobile.transfersdk.pay.common.utils.sms.SmsCodeListener;
import com.mivaro.mobile.transfersdk.pay.common.utils.sms.SmsCodeObserverManager;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;
import com.mivaro.mobile.transfersdk.pay.common.view.WebPopUpWindow;
import com.mivaro.mobile.transfersdk.pay.config.PayConfig;

import java.util.ArrayList;

public class SdkSMSFragment extends BaseFragment implements View.OnClickListener {
    public static final String logTag = SdkSMSFragment.class.getSimpleName();

    /**
     * Holds the typed code; its trimmed text is what submit checks and sends.
     */
    EditText codeInput;

    /**
     * Event name reported to StatisticsReporter each time a valid code is submitted; set in
     * onCreate.
     */
    String pageName;

    /**
     * Index into cashierInfo's pay channel list; ExitDialogListener also passes it back when
     * returning to the cashier.
     */
    int checkedIndex;

    private View rootView;

    /**
     * One sender serves both resend (request code 1002) and submit (request code 1003).
     */
    private BaseCashierRequest requestSender;

    TextView hintText;

    private TextView helpText;

    private ArrayList<SalesModeBean> salesModes;

    /**
     * Only the first entry of salesModes is used. It is null when the list is null or empty, and
     * then no discount is subtracted and no 'salseMode' entry is sent.
     */
    private SalesModeBean salesMode;

    private BaseActivity activity;

    private Button resendButton;

    private String smsCode;

    private Button submitButton;

    private CashierResponseInfoBean cashierInfo;

    private PaymentResponse paymentResponse;

    /**
     * The channel at checkedIndex. It supplies the provider, type, channel and rcs codes, plus
     * optional card info, for both requests.
     */
    private PayChannelInfoBean payChannel;

    private ResponseCallback<CashierBean> payCallback, resendCallback;

    /**
     * Timer bound to resendButton; it starts only when the server reports the SMS as already sent.
     */
    SmsCountDownTimer countDown;

    boolean countingDown;

    /**
     * Not assigned by this class itself. When it is non-null, its order id, SMS type and scene
     * replace paymentResponse's values in both requests.
     */
    QuickPaySmsResponse quickPayInfo;

    SmsCodeObserverManager smsReceiver = new SmsCodeObserverManager();

    SmsCodeListener smsListener = new SmsContentListener(this);

    /**
     * Amount sent with both requests: the parsed order value minus the first sales mode's
     * discount, worked out in onCreateView.
     */
    private long payMoney;

    /**
     * Wall-clock time set just before each submit request; it stays 0 until the first valid
     * submit.
     */
    long startTime = 0;

    // Shows the message of a failed payment; the error code decides the dialog and its actions
    void showPayErrorDialog(String code, String message) {
        // Codes 0218 and 0219 show no dialog, only a toast with the message, so the page stays
        // usable.
        if (!"0218".equals(code) && !"0219".equals(code)) {
            // For 0206 the single confirm button goes to AbortClickListener, and the dialog is
            // made non-cancelable, so the user must press the button.
            if ("0206".equals(code)) {
                Bundle bundle = new Bundle();
                CustomDialog.setLeftButtonTextRes(bundle, StringRes.dialog_confirm);
                CustomDialog.setContent(bundle, message);
                CustomDialog.setLeftClickListener(new AbortClickListener(this));
                CustomDialog.showDialog(getFragmentManager(), bundle).setCancelable(false);
            } else if ("0220".equals(code)) {
                Bundle bundle = new Bundle();
                CustomDialog.setLeftButtonTextRes(bundle, StringRes.dialog_confirm);
                CustomDialog.setContent(bundle, message);
                CustomDialog.setLeftClickListener(new CancelDialogListener(this));
                CustomDialog.showDialog(getFragmentManager(), bundle);
            } else if ("0234".equals(code)) {
                Bundle bundle = new Bundle();
                CustomDialog.setLeftButtonTextRes(bundle, StringRes.dialog_confirm);
                CustomDialog.setContent(bundle, message);
                CustomDialog.setLeftClickListener(new SuccessDialogListener(this));
                CustomDialog.showDialog(getFragmentManager(), bundle).setCancelable(false);
            } else if (!"0235".equals(code) && !"0236".equals(code)) {
                Bundle bundle = new Bundle();
                CustomDialog.setLeftButtonTextRes(bundle, StringRes.dialog_cancel);
                CustomDialog.setRightButtonTextRes(bundle, StringRes.dialog_change_pay_method);
                CustomDialog.setContent(bundle, message);
                CustomDialog.setLeftClickListener(new FailureDialogListener(this));
                CustomDialog.setRightClickListener(new ExitDialogListener(this));
                CustomDialog.showDialog(getFragmentManager(), bundle);
            } else {
                // For 0235 and 0236 the dialog is non-cancelable, and its confirm button ends the
                // flow with PayResult.ERROR.
                Bundle bundle = new Bundle();
                CustomDialog.setLeftButtonTextRes(bundle, StringRes.dialog_confirm);
                CustomDialog.setContent(bundle, message);
                CustomDialog.setLeftClickListener(new ErrorDialogListener(this));
                CustomDialog.showDialog(getFragmentManager(), bundle).setCancelable(false);
            }
        } else {
            ToastUtils.show(message);
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves the resend, submit and help views; any other id does nothing.
        int id = v.getId();
        if (id == ViewIds.sms_resend_button) {
            // A sending tip is shown, then a new SMS is requested with request code 1002, and the
            // answer is parsed as QuickPaySmsResponse for resendCallback.
            TipManager.getInstance().show(getActivity(), ResourceUtils.getString(StringRes.sms_sending));
            Bundle bundle = new Bundle();
            bundle.putString("providerCode", payChannel.getChannelUrl());
            bundle.putString("payTypeCode", payChannel.getChannelCode());
            bundle.putString("payChannelCode", payChannel.getChannelName());
            bundle.putString("rcsCode", payChannel.getChannelIcon());
            String paymentId;
            String type;
            String scene = "";
            // When quickPayInfo is absent, paymentResponse supplies the order id and SMS type, and
            // quickPayScene is sent as an empty string.
            if (quickPayInfo != null) {
                paymentId = quickPayInfo.getPayOrderId();
                scene = quickPayInfo.getQuickPayScene();
                type = quickPayInfo.getSmsType();
            } else {
                paymentId = paymentResponse.getPaymentId();
                type = paymentResponse.getResultCode();
            }
            bundle.putString("smsType", type);
            bundle.putString("quickPayScene", scene);
            bundle.putString("payOrderId", paymentId);
            bundle.putLong("payMoney", payMoney);
            // Card fields are optional; channels without card info leave out quickAuthId and
            // bankName.
            if (payChannel.getCardInfo() != null) {
                bundle.putString("quickAuthId", payChannel.getCardInfo().getQuickAuthId());
                bundle.putString("bankName", payChannel.getCardInfo().getBankName());
            }
            if(salesMode != null) {
                bundle.putParcelable("salseMode", salesMode);
            }
            requestSender.sendRequest(bundle, 1002, resendCallback, QuickPaySmsResponse.class);
        } else if (id == ViewIds.sms_submit_button) {
            smsCode = codeInput.getText().toString().trim();
            // The keyboard is hidden before any outcome, including the toasts for empty or invalid
            // codes.
            InputUtils.hideSoftInput(activity);
            // The empty check runs before the format check, so each failure gets its own message.
            if (!CodeValidator.isNotEmpty(smsCode)) {
                ToastUtils.show(StringRes.sms_code_empty);
            } else if (CodeValidator.isValidCode(smsCode)) {
                TipManager.getInstance().show(getActivity(), ResourceUtils.getString(StringRes.sms_submitting));
                Bundle bundle = new Bundle();
                bundle.putString("installment", "");
                bundle.putString("rate", "");
                bundle.putString("uuidStr", paymentResponse.getResultMessage());
                bundle.putString("signature", paymentResponse.getTransactionId());
                bundle.putString("signTime", paymentResponse.getNextStep());
                bundle.putString("rcsCode", payChannel.getChannelIcon());
                if (payChannel.getCardInfo() != null) {
                    bundle.putString("quickAuthId", payChannel.getCardInfo().getQuickAuthId());
                }
                bundle.putString("providerCode", payChannel.getChannelUrl());
                bundle.putString("payTypeCode", payChannel.getChannelCode());
                // isEPP controls certificate signing below. getChannelCode() must not be null
                // here, since equals is called on it.
                boolean isEPP = payChannel.getChannelCode().equals("EPP_BALANCE");
                bundle.putString("payChannelCode", payChannel.getChannelName());

                String paymentId, type, smsSessionId, certSerialNumber;
                // Same order of choice as in resend: quickPayInfo's SMS info is used when present.
                // Whichever source is used must have non-null SMS info, because it is read without
                // a check.
                if (quickPayInfo != null) { // 快捷支付
                    type = quickPayInfo.getSmsType();
                    smsSessionId = quickPayInfo.getSmsInfo().getSmsSessionId();
                    certSerialNumber = quickPayInfo.getSmsInfo().getPaySerialNum();
                    paymentId = quickPayInfo.getPayOrderId();
                } else { // 其他
                    type = paymentResponse.getResultCode();
                    smsSessionId = paymentResponse.getSms().getSmsSessionId();
                    certSerialNumber = paymentResponse.getSms().getPaySerialNum();
                    paymentId = paymentResponse.getPaymentId();
                }
                bundle.putString("payOrderId", paymentId);
                bundle.putString("smsType", type);
                bundle.putString("smsSessionId", smsSessionId);
                bundle.putString("paySerialNum", certSerialNumber);
                bundle.putString("smsCode", smsCode);
                bundle.putLong("payMoney", payMoney);
                // needCert is always sent. The signature fields are added only when it is true, a
                // certificate serial was found, and the channel is EPP_BALANCE.
                bundle.putBoolean("needCert", cashierInfo.getSecurityInfo().isNeedCert());
                if (cashierInfo.getSecurityInfo().isNeedCert()) {
                    String[] certNames = cashierInfo.getSecurityInfo().getCertNumbers();
                    String sn = InputUtils.findCertSerialNumber(getActivity(), certNames);
                    // An empty serial skips signing completely; the request then carries needCert
                    // without sn or signValue.
                    if (!sn.equals("")) {
                        if (isEPP) {
                            bundle.putBoolean("isNeedCert", true);
                            bundle.putString("sn", sn);
                            bundle.putString("signData", "test");
                            // Signs with CertManager using a SHA-1 hash and a PKCS#1 signature
                            // over the serial found above.
                            bundle.putString("signValue", CertManager.sign(getActivity(), "CERT_PIN_PLACEHOLDER", "test", sn, cfca.mobile.param.HashType.HASH_SHA1, cfca.mobile.param.SignType.SIGN_PKCS1));
                        }
                    }
                }
                if(salesMode != null) {
                    bundle.putParcelable("salseMode", salesMode);
                }
                // The timestamp and page event are recorded only after the code passes validation,
                // just before the submit is sent.
                startTime = System.currentTimeMillis();
                StatisticsReporter.reportEvent(pageName);
                // The submit response is parsed as ResponseTextHolder and delivered to
                // payCallback.
                requestSender.sendRequest(bundle, 1003, payCallback, ResponseTextHolder.class);
            } else {
                ToastUtils.show(ResourceUtils.getString(StringRes.sms_code_invalid));
            }
        } else if (id == ViewIds.sms_help_text) {
            // Opens PayConfig's remindUrl in a web popup anchored to the bottom of rootView, which
            // therefore must already be inflated.
            WebPopUpWindow popUpWindow = new WebPopUpWindow(activity, ViewGroup.LayoutParams.WRAP_CONTENT);
            popUpWindow.showPage(PayConfig.getInstance().remindUrl, ResourceUtils.getString(StringRes.sms_help_title));
            popUpWindow.showAtBottom(rootView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "sdk2.0-\u8f6c\u8d26-\u77ed\u4fe1\u63d0\u4ea4\u652f\u4ed8";
        // A missing "checkedModel" gives index 0. cashierInfo must be present, because
        // getSalesModes() is called on it straight away.
        checkedIndex = getArguments().getInt("checkedModel");
        paymentResponse = (PaymentResponse) getArguments().getParcelable("paySms");
        cashierInfo = (CashierResponseInfoBean) getArguments().getParcelable("chasierBean");
        salesModes = cashierInfo.getSalesModes();
        if (salesModes != null && salesModes.size() > 0) {
            salesMode = salesModes.get(0);
        }
        // checkedIndex must lie within the bounds of getPayChannels(), or this lookup fails.
        payChannel = (PayChannelInfoBean) cashierInfo.getPayChannels().get(checkedIndex);
        activity = (BaseActivity) getActivity();
        requestSender = new CashierPayRequest<>();
        // Each callback gets this fragment: payCallback handles the submit response and
        // resendCallback handles the resend response.
        payCallback = new SmsValidateCallback(this);
        resendCallback = new SmsSendCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.fragment_sms_check, container, false);
        showActivityTitle(getString(StringRes.sms_page_title));
        interceptClicks(rootView);
        hintText = (TextView) rootView.findViewById(ViewIds.sms_hint_text);
        // The returned mobile number appears only when the SMS was sent and the number is
        // non-empty; otherwise a fixed label fills the placeholder. When the SMS info is null, the
        // hint is left as the layout sets it.
        if (paymentResponse.getSms() != null) {
            if (paymentResponse.getSms().isSent()) {
                if (!TextUtils.isEmpty(paymentResponse.getSms().getMobileNumber())) {
                    hintText.setText(ResourceUtils.formatString(StringRes.sms_sent_hint, new Object[]{paymentResponse.getSms().getMobileNumber()}));
                } else {
                    hintText.setText(ResourceUtils.formatString(StringRes.sms_sent_hint, new Object[]{"预留手机"}));
                }
            } else {
                hintText.setText(ResourceUtils.formatString(StringRes.sms_sent_hint, new Object[]{"预留手机"}));
            }
        }
        // When the SMS was not already sent, neither the countdown nor the SMS observer starts
        // below.
        countingDown = paymentResponse.getSms() != null && paymentResponse.getSms().isSent();
        codeInput = (EditText) rootView.findViewById(ViewIds.sms_code_input);
        resendButton = (Button) rootView.findViewById(ViewIds.sms_resend_button);
        submitButton = (Button) rootView.findViewById(ViewIds.sms_submit_button);
        helpText = (TextView) rootView.findViewById(ViewIds.sms_help_text);
        resendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        helpText.setOnClickListener(this);
        countDown = new SmsCountDownTimer(resendButton);
        try {
            // The order value is parsed as a long; if parsing fails, only an error is logged.
            payMoney = Long.parseLong(cashierInfo.getOrderInfo().getOrderStatus());
        } catch (Exception e) {
            AppLog.logError("money parse error");
        }
        // The discount is subtracted in the same units. For example, an order of "10000" with a
        // discount of "500" gives a payMoney of 9500; a discount that can't be parsed leaves the
        // amount unchanged.
        if (salesMode != null) {
            try {
                long mode = Long.parseLong(salesMode.getDiscountAmount());
                payMoney -= mode;
            } catch (Exception e) {
                AppLog.logError("money parse error");
            }
        }
        if (countingDown) {
            // The timer and SMS auto-read start together, only for an SMS that was already sent.
            countDown.start();
            smsReceiver.registerObserver(smsListener);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Called even when registerObserver never ran because no SMS had been sent.
        smsReceiver.unregisterObserver();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // If the bind-phone fragment is still present under its tag, its title is restored when
        // this view goes away.
        if (getFragmentManager().findFragmentByTag(EppBindPhoneFragment.TAG) != null) {
            showActivityTitle(getString(StringRes.bind_phone_title));
        }
    }
}
