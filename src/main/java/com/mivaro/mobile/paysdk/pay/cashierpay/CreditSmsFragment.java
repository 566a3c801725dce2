/*
 * Collects the SMS code for a credit payment and submits it together with the order's signing
 * data. onCreate reads the will-pay response from the arguments, records whether the SMS was
 * already sent, and creates one request sender that serves both the resend request and the pay
 * request, each with its own callback. onCreateView fills in the masked phone hint, the secure
 * keyboard and the buttons; only when the SMS was already sent does it start the resend countdown
 * and register the SMS reader listener. onClick branches on the view id to resend, submit or open
 * help, and onDestroy unregisters the reader.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sms.SmsResponseInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.willpay.WillPaymentResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.smspay.SmsAndPayResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierBaseRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CreditCashierRequest;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ButtonCountDownTimer;
import com.mivaro.mobile.paysdk.pay.common.utils.PwdRuleUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.sms.SmsListener;
import com.mivaro.mobile.paysdk.pay.common.utils.sms.SmsVerifyCodeReader;
import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.common.view.WebViewPopUpWindow;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;

/**
 * 信用支付短信验证
 */

public class CreditSmsFragment extends BaseFragment implements
        android.view.View.OnClickListener {

    /**
     * Parcelable taken from the arguments; its order id, SMS type and signing fields feed every
     * request sent from this fragment.
     */
    private WillPaymentResponse willPaymentResponse;
    Button submitButton;
    TextView phoneHintText;
    private Button resendButton;
    private KeyboardPopWindow keyboardHelper;
    EditText smsCodeInput;
    private String smsCode;
    private View rootView;
    private String hidePhone;
    /**
     * SMS reader and listener; registration happens in onCreateView only when smsSendStatus is
     * true, and unregistration happens in onDestroy.
     */
    SmsVerifyCodeReader smsObserver = new SmsVerifyCodeReader();
    SmsListener smsListener = new SmsAutoFillListener(this);

    /**
     * A single raw-typed sender used for both request codes; each call passes its own response
     * class.
     */
    private CashierBaseRequest requestSender;
    private ResultCallback<PayResponse> payCallback;
    private ResultCallback<PayResponse> resendCallback;
    ButtonCountDownTimer countDownTimer;
    BaseActivity baseActivity;
    /**
     * Copied from the SMS info of the will-pay response; it decides whether the countdown and SMS
     * reader start when the view is built.
     */
    boolean smsSendStatus;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.btn_resend) {
            //重发验证码
            keyboardHelper.hide();
            FullScreenTip.getInstance().showWithMessage(getActivity(),
                    ResourceHelper.getStringById(PayStringRes.sms_sending));

            Bundle bundle = new Bundle();
            // The resend parameters are the order id, the pay mode key from the credit response
            // that CreditPayPrepareActivity stored in CashierSession, and the SMS type; no signing
            // fields are sent.
            bundle.putString("payOrderId",
                    willPaymentResponse.getPayOrderId());
            bundle.putString("payModeKey", CashierSession.getInstance()
                    .getCreditResponse().getPayModeKey());
            bundle.putString("smsType",
                    willPaymentResponse.getSmsType());
            // Request code 1018 with resendCallback, parsed as SmsResponseInfo.
            requestSender.sendRequest(bundle,
                    1018, resendCallback,
                    SmsResponseInfo.class);

        } else if (id == IdRes.btn_next) {
            //提交支付
            keyboardHelper.hide();
            // The entered text is trimmed first, so " 123456 " is checked and sent as "123456".
            smsCode = smsCodeInput.getText().toString().trim();
            // An empty code shows the required-code toast, a code that passes isValidSmsCode is
            // submitted, and anything else shows the invalid-code toast.
            if (!PwdRuleUtils.isNotEmpty(smsCode)) {
                ToastUtils.showToast(PayStringRes.sms_code_required);
            } else if (PwdRuleUtils.isValidSmsCode(smsCode)) {

                FullScreenTip.getInstance().showWithMessage(getActivity(),
                        ResourceHelper.getStringById(PayStringRes.paying));
                Bundle bundle = new Bundle();
                // The pay request carries the same three fields as a resend, plus the uuid,
                // signature and sign time from the will-pay response and the entered code.
                bundle.putString("uuidStr", willPaymentResponse.getUuidStr());
                bundle.putString("signature", willPaymentResponse.getSignature());
                bundle.putString("signTime", willPaymentResponse.getSignTime());

                bundle.putString("payOrderId",
                        willPaymentResponse.getPayOrderId());
                bundle.putString("payModeKey", CashierSession.getInstance()
                        .getCreditResponse().getPayModeKey());
                bundle.putString("smsType",
                        willPaymentResponse.getSmsType());

                bundle.putString("smsCode",smsCode);
                // Request code 1017 with payCallback, parsed as SmsAndPayResponse.
                requestSender.sendRequest(bundle,
                        1017, payCallback,
                        SmsAndPayResponse.class);
            } else {
                ToastUtils.showToast(ResourceHelper
                        .getStringById(PayStringRes.sms_code_invalid));
            }
        } else if (id == IdRes.tv_help) {
            //帮助
            WebViewPopUpWindow helpWindow = new WebViewPopUpWindow(
                    baseActivity);
            // The help page URL comes from UrlConfig, and the pop-up is anchored at this
            // fragment's root view.
            helpWindow.loadPage(UrlConfig.getInstance().remindMessageUrl,
                    ResourceHelper.getStringById(PayStringRes.sms_help_title));
            helpWindow.showAt(rootView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold "willPaymentResponse" with non-null SMS info, because both are
        // dereferenced immediately.
        willPaymentResponse = getArguments().getParcelable("willPaymentResponse");
        smsSendStatus = willPaymentResponse.getSmsInfo().isSendSmsStatus();
        baseActivity = (BaseActivity) getActivity();

        // Both callbacks are built with this fragment, so results can update its views.
        requestSender = new CreditCashierRequest<SmsAndPayResponse>();
        payCallback = new CreditSmsSendCallback(this);
        resendCallback = new CreditSmsCodeSentCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_credit_sms,
                container, false);
        setTitleText(getString(PayStringRes.credit_sms_title));
        phoneHintText = (TextView) rootView.findViewById(IdRes.tv_phone_hint);
        // Starts from a default masked phone string and replaces it with the response's value only
        // when that value is non-empty.
        hidePhone = ResourceHelper.getStringById(PayStringRes.default_hide_phone);
        if (!TextUtils.isEmpty(willPaymentResponse.getSmsInfo().getHidePhone())) {
            hidePhone = willPaymentResponse.getSmsInfo().getHidePhone();
        }
        phoneHintText.setText(ResourceHelper.getStringWithArgs(PayStringRes.sms_phone_hint, hidePhone));
        smsCodeInput = (EditText) rootView.findViewById(IdRes.et_sms_code);
        keyboardHelper = new KeyboardPopWindow(getActivity(), smsCodeInput, 3);
        resendButton = (Button) rootView.findViewById(IdRes.btn_resend);
        helpText = (TextView) rootView.findViewById(IdRes.tv_help);

        submitButton = (Button) rootView.findViewById(IdRes.btn_next);
        // Submit starts disabled; SmsInputWatcher, built with this fragment, is attached to the
        // code input next.
        submitButton.setEnabled(false);

        smsCodeInput.addTextChangedListener(new SmsInputWatcher(this));

        resendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        helpText.setOnClickListener(this);

        countDownTimer = new ButtonCountDownTimer(resendButton);

        // When the SMS was not sent at first, the resend button is left without a countdown and no
        // SMS reader is registered.
        if (smsSendStatus) {
            countDownTimer.start();
            smsObserver.registerObserver(smsListener);
        }
        return rootView;
    }

    @Override
    public void onPause() {
       // Hides the secure keyboard pop-up whenever the fragment leaves the foreground.
       keyboardHelper.hide();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Matches the registration made in onCreateView.
        smsObserver.unregisterObserver();
        super.onDestroy();
    }

    /**
     * 帮助
     */
    private TextView helpText;
}
