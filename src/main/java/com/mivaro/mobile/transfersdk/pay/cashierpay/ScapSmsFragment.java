/*
 * Shows an SMS verification screen in a certificate flow and sends the entered code to the server.
 * onCreate reads the cashier info and a ScapCheckResponse from the fragment arguments and builds
 * the request sender and callbacks. onCreateView must run after that, because it reads
 * checkResponse to fill the mobile hint and to decide whether to start the resend countdown and
 * the SMS observer. Clicks route through onClick: resend issues request 1015, submit validates the
 * code and issues request 1012, and help opens a web popup. The two bundle builders produce
 * certificate apply and sign parameters through CertManager.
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
import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.TransferManager;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.quickpay.QuickPaySmsResponse;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.scap.ScapApplyResponse;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.scap.ScapCheckResponse;
import com.mivaro.mobile.transfersdk.pay.cashierpay.request.BaseCashierRequest;
import com.mivaro.mobile.transfersdk.pay.cashierpay.request.RequestSenderImpl;
import com.mivaro.mobile.transfersdk.pay.common.BaseActivity;
import com.mivaro.mobile.transfersdk.pay.common.BaseFragment;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.CodeValidator;
import com.mivaro.mobile.transfersdk.pay.common.utils.InputUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.SmsCountDownTimer;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard.SafeKeyboardPopup;
import com.mivaro.mobile.transfersdk.pay.common.utils.sms.SmsCodeListener;
import com.mivaro.mobile.transfersdk.pay.common.utils.sms.SmsCodeObserverManager;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;
import com.mivaro.mobile.transfersdk.pay.common.view.WebPopUpWindow;
import com.mivaro.mobile.transfersdk.pay.config.PayConfig;

public class ScapSmsFragment extends BaseFragment implements View.OnClickListener {

    EditText codeInput;
    private View rootView;
    TextView hintText;
    private TextView helpText;
    private Button resendButton, submitButton;
    private SafeKeyboardPopup keyboard;
    private BaseActivity activity;
    String certRequestId;
    String serialNumber;
    private CashierResponseInfoBean cashierInfo;
    private ScapCheckResponse checkResponse;
    private String mobileNumber;
    private String smsCode;
    BaseCashierRequest requestSender;
    SmsCountDownTimer countDown;
    /**
     * Copied from checkResponse.isSmsSent() in onCreate; only when true does onCreateView start
     * the countdown and register the SMS observer.
     */
    boolean countingDown;
    /**
     * Each callback is built in onCreate with a reference to this fragment.
     */
    ResponseCallback<CashierBean> requestCallback, applyCallback, checkCallback;
    private ResponseCallback<CashierBean> smsCallback;
    /**
     * Registered in onCreateView only when countingDown is true, and unregistered in onDestroy.
     */
    SmsCodeObserverManager smsReceiver = new SmsCodeObserverManager();
    SmsCodeListener smsListener = new ScapSmsInputListener(this);

    // Request parameters for applying a certificate, including a PKCS#10 request
    Bundle buildCertApplyBundle(ScapApplyResponse response) {
        Bundle bundle = new Bundle();
        bundle.putString("cerReqId", response.getCertRequestId());
        bundle.putString("cerSeirlNumber", response.getCertSerialNumber());
        bundle.putString("payOrderId", TransferManager.getInstance().getPayOrderId());
        // The certificate type is picked by position 1 in CertType.values(), so reordering that
        // enum changes which type is requested.
        bundle.putString("pkcs10",
                CertManager.createPkcs10(getActivity(), "CERT_PIN_PLACEHOLDER",
                cfca.mobile.param.CertType.values()[1], cfca.mobile.param.CertSystem.SINGLE_CERT));
        return bundle;
    }

    // Adds the certificate serial number and a signature to the fragment arguments
    Bundle buildCertSignBundle() {
        // Writes straight into the fragment's own argument bundle and returns that same object.
        // The new keys therefore sit beside "cashierBean" and "scapSms", and the fragment must
        // have been given arguments.
        getArguments().putString("sn", serialNumber);
        getArguments().putString("cerReqId", certRequestId);
        getArguments().putString("signData", "test");
        getArguments()
                .putString("signValue",
                CertManager.sign(getActivity(), "CERT_PIN_PLACEHOLDER", "test", serialNumber,
                cfca.mobile.param.HashType.HASH_SHA1, cfca.mobile.param.SignType.SIGN_PKCS1));
        return getArguments();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any other id does nothing.
        int id = v.getId();
        if (id == ViewIds.sms_resend_button) {
            // Hides the secure keyboard before the progress tip covers the screen.
            keyboard.dismiss();
            TipManager.getInstance().show(getActivity(), ResourceUtils.getString(StringRes.sms_sending));
            // Resend carries an empty bundle; the reply is parsed as QuickPaySmsResponse and
            // handed to smsCallback.
            requestSender.sendRequest(new Bundle(), 1015, smsCallback, QuickPaySmsResponse.class);
        } else if (id == ViewIds.sms_submit_button) {
            keyboard.dismiss();
            // Trimmed so that stray spaces neither count as input nor break the format check.
            smsCode = codeInput.getText().toString().trim();
            // Emptiness is checked before format. For example, "" or "   " shows the empty-code
            // toast, while a non-empty code that fails isValidCode shows the invalid-code toast.
            if (!CodeValidator.isNotEmpty(smsCode)) {
                ToastUtils.show(StringRes.sms_code_empty);
            } else if (CodeValidator.isValidCode(smsCode)) {
                TipManager.getInstance().show(getActivity(), ResourceUtils.getString(StringRes.sms_submitting));
                Bundle b = new Bundle();
                // The session id from the earlier check response ties this code to that SMS
                // session.
                b.putString("certSmsSessionId", checkResponse.getCertSmsSessionId());
                b.putString("smsCode", smsCode);
                b.putString("payOrderId", TransferManager.getInstance().getPayOrderId());
                b.putString("appName", InputUtils.getAppName(getActivity()));
                b.putString("appPackage", getActivity().getPackageName());
                // The reply is parsed as ScapApplyResponse and delivered to applyCallback.
                requestSender.sendRequest(b, 1012, applyCallback, ScapApplyResponse.class);
            } else {
                ToastUtils.show(ResourceUtils.getString(StringRes.sms_code_invalid));
            }
        } else if (id == ViewIds.sms_help_text) {
            // The popup wraps its content height and is anchored to the bottom of this fragment's
            // root view.
            WebPopUpWindow popUpWindow = new WebPopUpWindow(activity, ViewGroup.LayoutParams.WRAP_CONTENT);
            popUpWindow.showPage(PayConfig.getInstance().remindUrl, ResourceUtils.getString(StringRes.sms_help_title));
            popUpWindow.showAtBottom(rootView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry both parcelables; a missing "scapSms" makes checkResponse null,
        // and the next line then throws.
        cashierInfo = (CashierResponseInfoBean) getArguments().getParcelable("cashierBean");
        checkResponse = (ScapCheckResponse) getArguments().getParcelable("scapSms");
        countingDown = checkResponse.isSmsSent();
        // The cast requires the host activity to be a BaseActivity, otherwise it throws
        // ClassCastException.
        activity = (BaseActivity) getActivity();
        requestSender = new RequestSenderImpl<>();
        applyCallback = new ScapApplyCallback(this);
        checkCallback = new ScapActivateCallback(this);
        requestCallback = new ScapSmsCheckCallback(this);
        smsCallback = new SmsSendResponseListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.fragment_sms_check, container, false);
        showActivityTitle(getString(StringRes.sms_page_title));
        hintText = (TextView) rootView.findViewById(ViewIds.sms_hint_text);
        // A fixed default label stands in when the response carries no mobile number. For example,
        // a null or empty number leaves the hint showing this label.
        mobileNumber = "预留手机";
        if (!TextUtils.isEmpty(checkResponse.getMobileNumber())) {
            mobileNumber = checkResponse.getMobileNumber();
        }
        hintText.setText(ResourceUtils.formatString(StringRes.sms_sent_hint, new Object[]{mobileNumber}));
        codeInput = (EditText) rootView.findViewById(ViewIds.sms_code_input);
        keyboard = new SafeKeyboardPopup(getActivity(), codeInput, (byte) 0);
        resendButton = (Button) rootView.findViewById(ViewIds.sms_resend_button);
        helpText = (TextView) rootView.findViewById(ViewIds.sms_help_text);
        submitButton = (Button) rootView.findViewById(ViewIds.sms_submit_button);
        resendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        helpText.setOnClickListener(this);
        // The timer is tied to the resend button but only started here when the SMS was already
        // sent.
        countDown = new SmsCountDownTimer(resendButton);
        if (countingDown) {
            countDown.start();
            smsReceiver.registerObserver(smsListener);

        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops delivering incoming codes to the listener once this fragment is destroyed.
        smsReceiver.unregisterObserver();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Dismisses the popup keyboard so it does not stay on screen over a paused fragment.
        keyboard.dismiss();
        super.onPause();
    }

}
