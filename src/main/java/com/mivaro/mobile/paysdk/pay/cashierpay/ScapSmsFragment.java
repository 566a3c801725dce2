/*
 * Provides the SMS step of applying for a security certificate: it shows where the code was sent,
 * lets the user ask for a new code and submit the entered one. onCreate reads the cashier bean and
 * the check response from the fragment arguments and creates the request service and the
 * callbacks, each given this fragment. onCreateView must run before any click or pause, because it
 * creates the keyboard and buttons those handlers use. Resend goes out as request 1015 and a valid
 * code as request 1012. The static helpers build bundles from the fragment's certificate fields
 * and an apply response.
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

import com.mivaro.mobile.paysdk.kernel.security.cert.CertManager;
import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.scap.ScapApplyResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.scap.ScapCheckResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sms.SmsResponseInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierBaseRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CertificateRequest;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ButtonCountDownTimer;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PwdRuleUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.common.utils.sms.SmsListener;
import com.mivaro.mobile.paysdk.pay.common.utils.sms.SmsVerifyCodeReader;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.common.view.WebViewPopUpWindow;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;

public class ScapSmsFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;

    ButtonCountDownTimer countdown;
    String serialNumber;
    SmsVerifyCodeReader receiverHolder = new SmsVerifyCodeReader();

    private BaseActivity activity;
    EditText codeInput;
    private String smsCode;
    private TextView agreementLink;
    private Button submitButton;
    private Button resendButton;
    String cerReqId;

    private CashierResponseInfoBean cashierBean;
    private ScapCheckResponse checkResponse;
    boolean smsResult;
    TextView tipView;
    private KeyboardPopWindow keyboard;
    private String maskPhone;
    private ResultCallback<PayResponse> callback;
    ResultCallback<PayResponse> applyCallback;
    ResultCallback<PayResponse> checkCallback;
    ResultCallback<PayResponse> smsCallback;
    CashierBaseRequest payService;

    // Parameters for installing the applied certificate, with a freshly generated PKCS#10 request
    static Bundle buildPkcs10Bundle(ScapSmsFragment fragment, ScapApplyResponse response) {
        Bundle bundle = new Bundle();
        bundle.putString("cerReqId", response.getCerReqId());
        bundle.putString("cerSeirlNumber", response.getSn());
        bundle.putString("payOrderId", CashierSession.getInstance().getPayOrderId());
        // The PKCS#10 request is generated on the device with the second CertType constant, chosen
        // by values()[1], and the single-cert system, so the result depends on that enum's order.
        bundle.putString("pkcs10",
                CertManager.createPkcs10(fragment.getActivity(), "CERT_PIN_PLACEHOLDER", cfca.mobile.param.CertType.values()[1],
                cfca.mobile.param.CertSystem.SINGLE_CERT));
        return bundle;
    }

    // Adds the certificate serial number and a test signature to the fragment arguments
    static Bundle buildSignedArguments(ScapSmsFragment fragment) {
        // These writes go into the fragment's own arguments Bundle, which is then returned, so the
        // keys also stay there for later reads. The arguments are non-null once onCreate has
        // succeeded, since onCreate reads from them.
        fragment.getArguments().putString("sn", fragment.serialNumber);
        fragment.getArguments().putString("cerReqId", fragment.cerReqId);
        fragment.getArguments().putString("signData", "test");
        // The signature is made over the fixed text "test" with the certificate picked by
        // serialNumber, using SHA-1 and PKCS#1, so serialNumber must be set before this runs.
        fragment.getArguments()
                .putString("signValue",
                CertManager.sign(fragment.getActivity(), "CERT_PIN_PLACEHOLDER", "test", fragment.serialNumber,
                cfca.mobile.param.HashType.HASH_SHA1, cfca.mobile.param.SignType.SIGN_PKCS1));
        return fragment.getArguments();
    }

    @Override
    public void onClick(View v) {
        // One handler serves the resend button, the submit button and the reminder link, which
        // onCreateView all wires to this fragment.
        int vId = v.getId();
        if (vId == IdRes.smsSendButton) {
            keyboard.hide();
            FullScreenTip.getInstance().showWithMessage(this.getActivity(), ResourceHelper.getStringById(PayStringRes.loadingSendSms));

            //获取短信验证码
            Bundle bundle = new Bundle();
            // Resend sends an empty bundle as request 1015 through the certificate request
            // service, and the SmsResponseInfo result goes to callback.
            payService.sendRequest(bundle, 1015, callback, SmsResponseInfo.class);

        } else if (vId == IdRes.smsSubmitButton) {
            keyboard.hide();
            // The code is trimmed first, so surrounding spaces neither fail the format check nor
            // get sent.
            smsCode = codeInput.getText().toString().trim();

            //验证验证码
            if (!PwdRuleUtils.isNotEmpty(smsCode)) {
                ToastUtils.showToast(PayStringRes.smsCodeRequired);
            } else if (PwdRuleUtils.isValidSmsCode(smsCode)) {
                // Only a non-empty code that passes isValidSmsCode gets here. Empty input shows
                // the code-required toast, and any other input shows the invalid-code toast.
                FullScreenTip.getInstance().showWithMessage(this.getActivity(), ResourceHelper.getStringById(PayStringRes.loadingSubmit));

                Bundle bundle = new Bundle();
                // The code is paired with the SMS session id from the check response read in
                // onCreate. It goes out as request 1012, and applyCallback receives a
                // ScapApplyResponse.
                bundle.putString("certSmsSessionId", checkResponse.getCertSmsSessionId());
                bundle.putString("smsCode", smsCode);
                bundle.putString("payOrderId", CashierSession.getInstance().getPayOrderId());
                bundle.putString("appName", PayCommonUtils.getAppName(getActivity()));
                bundle.putString("appPackage", getActivity().getPackageName());
                payService.sendRequest(bundle, 1012, applyCallback, ScapApplyResponse.class);
            } else {
                ToastUtils.showToast(ResourceHelper.getStringById(PayStringRes.smsCodeInvalid));
            }

        } else if (vId == IdRes.smsRemindLink) {
            WebViewPopUpWindow dialog = new WebViewPopUpWindow(activity);
            dialog.loadPage(UrlConfig.getInstance().remindMessageUrl, ResourceHelper.getStringById(PayStringRes.remindDialogTitle));
            dialog.showAt(rootView);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both parcelables must be in the arguments under cashierBean and scapSms. checkResponse
        // is dereferenced on the next line, so a missing scapSms entry fails here.
        cashierBean = getArguments().getParcelable("cashierBean");
        checkResponse = getArguments().getParcelable("scapSms");
        smsResult=checkResponse.isSmsResult();
        // The host activity must be a BaseActivity, or this cast throws.
        activity = (BaseActivity) getActivity();
        payService = new CertificateRequest<>();
        // The callbacks are created once per fragment. onClick sends with callback for resend and
        // applyCallback for submit.
        applyCallback=new ScapApplyCallback(this);
        checkCallback=new ScapActivateCallback(this);
        smsCallback=new ScapVerifyCallback(this);
        callback = new ScapSmsSendCallback(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.smsVerifyFragment, container, false);
        setTitleText(this.getString(PayStringRes.smsTitle));

        tipView = (TextView) rootView.findViewById(IdRes.smsTipText);
        // The tip shows the masked phone from the check response and falls back to the default
        // mask text when that value is null or empty.
        maskPhone = ResourceHelper.getStringById(PayStringRes.defaultPhoneMask);
        if (!TextUtils.isEmpty(checkResponse.getMaskPhone())) {
            maskPhone = checkResponse.getMaskPhone();
        }
        tipView.setText(ResourceHelper.getStringWithArgs(PayStringRes.smsSentTip, maskPhone));

        codeInput = (EditText) rootView.findViewById(IdRes.smsCodeEdit);
        // keyboard is created only here, and both onClick and onPause call hide() on it.
        keyboard=new KeyboardPopWindow(getActivity(),codeInput,3);
        resendButton = (Button) rootView.findViewById(IdRes.smsSendButton);
        agreementLink = (TextView) rootView.findViewById(IdRes.smsRemindLink);
        submitButton = (Button) rootView.findViewById(IdRes.smsSubmitButton);
        resendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        agreementLink.setOnClickListener(this);

        countdown = new ButtonCountDownTimer(resendButton);
        // The countdown and the SMS observer start only when the check response's smsResult is
        // true.
        if (smsResult) {
            countdown.start();
            // listener is a field initialiser, and those run when the fragment is constructed, so
            // it is already set here even though it is declared further down.
            receiverHolder.registerObserver(listener);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // This runs whether or not onCreateView registered the observer, which happens only when
        // smsResult was true.
        receiverHolder.unregisterObserver();
        super.onDestroy();
    }

    SmsListener listener = new ScapSmsCodeListener(this);

    @Override
    public void onPause() {

        // Hiding on pause keeps the pop-up keyboard from outliving the visible fragment.
        keyboard.hide();
        super.onPause();
    }
}
