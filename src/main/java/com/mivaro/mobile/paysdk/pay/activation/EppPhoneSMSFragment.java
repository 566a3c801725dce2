/*
 * Screen that sends an SMS code to the activation number already in the arguments and verifies
 * what the user enters. Setup is split over the lifecycle: onCreate registers the SMS reader and
 * wires PhoneBindRequest to its send and verify callbacks, onCreateView builds the views and the
 * masked number, and onActivityCreated sends the first code, so that order must hold.
 * SmsAutoFillListener can fill the code field from an incoming message; onDestroy cancels the
 * request and stops the reader.
 */
package com.mivaro.mobile.paysdk.pay.activation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.activation.a.PhoneBindRequest;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.utils.ButtonCountDownTimer;
import com.mivaro.mobile.paysdk.pay.common.utils.PwdRuleUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.sms.SmsListener;
import com.mivaro.mobile.paysdk.pay.common.utils.sms.SmsVerifyCodeReader;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.common.view.WebViewPopUpWindow;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;

/**
 * 短信验证码
 *
 */
public class EppPhoneSMSFragment extends com.mivaro.mobile.paysdk.pay.common.BaseFragment implements View.OnClickListener {

    public static final String TAG = EppPhoneSMSFragment.class.getSimpleName();

    BaseActivity activity;
    Bundle arguments;
    EditText codeEdit;
    private Button sendButton;

    String code;

    private PhoneBindRequest request;
    private PhoneSmsCallback sendCodeCallback;
    private SmsCodeVerifyCallback verifyCodeCallback;
    private View rootView;
    /**
     * Number shown in the tip with its middle hidden.
     */
    private StringBuffer maskedPhone;
    private Button nextButton;
    private TextView tipText;
    ButtonCountDownTimer countDownTimer;
    private TextView helpText;
    /**
     * Created with the fragment; SmsAutoFillListener extracts codes through it and unregisters it
     * once a code is filled.
     */
    SmsVerifyCodeReader smsReader = new SmsVerifyCodeReader();
    SmsListener smsListener = new SmsAutoFillListener(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The first code is sent without a click; request and sendButton must already exist, which
        // onCreate and onCreateView ensure.
        FullScreenTip.getInstance().showWithMessage(getActivity(), ResourceHelper.getStringById(PayStringRes.loadingTip));
        countDownTimer = new ButtonCountDownTimer(sendButton);
        request.sendPhoneValidateCode(arguments.getString("activateMobileNo"));
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Resending and verifying always use activateMobileNo from the arguments; this screen has
        // no number field.
        if (vid == IdRes.sendCodeButton) {
            FullScreenTip.getInstance().showWithMessage(getActivity(), ResourceHelper.getStringById(PayStringRes.loadingTip));
            request.sendPhoneValidateCode(arguments.getString("activateMobileNo"));
        } else if (vid == IdRes.nextButton) {
            code = codeEdit.getText().toString();
            // The code format is checked locally first; a bad code shows a toast and sends
            // nothing.
            if (PwdRuleUtils.isValidSmsCode(code)) {
                FullScreenTip.getInstance().showWithMessage(getActivity(), ResourceHelper.getStringById(PayStringRes.loadingTip));
                request.validateBindPhoneCode(arguments.getString("activateMobileNo"), codeEdit.getText().toString());
            } else {
                ToastUtils.showToast(ResourceHelper.getStringById(PayStringRes.invalidCodeTip));
            }
        } else if (vid == IdRes.helpText) {
            // The help link opens a pop-up web page anchored to this screen's root view.
            WebViewPopUpWindow helpDialog = new WebViewPopUpWindow(activity);
            helpDialog.loadPage(UrlConfig.getInstance().remindMessageUrl, ResourceHelper.getStringById(PayStringRes.helpDialogTitle));
            helpDialog.showAt(rootView);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        arguments = getArguments();
        // Listening starts before the view exists; onDestroy stops it.
        smsReader.registerObserver(smsListener);

        request = new PhoneBindRequest();
        sendCodeCallback = new PhoneSmsCallback(this);
        verifyCodeCallback = new SmsCodeVerifyCallback(this);
        request.setSendCodeCallback(sendCodeCallback);
        request.setValidateCallback(verifyCodeCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragmentPhoneSms, container, false);
        setTitleText(getString(PayStringRes.phoneSmsTitle));
        interceptClicks(rootView);
        tipText = (TextView) rootView.findViewById(IdRes.smsTipText);
        helpText = (TextView) rootView.findViewById(IdRes.helpText);
        codeEdit = (EditText) rootView.findViewById(IdRes.codeEdit);
        sendButton = (Button) rootView.findViewById(IdRes.sendCodeButton);
        nextButton = (Button) rootView.findViewById(IdRes.nextButton);
        sendButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        helpText.setOnClickListener(this);
        maskedPhone = new StringBuffer();
        // Keeps the first three characters and everything from index 8 on, so "13812345678" shows
        // as "138******678". The number must be non-null and at least 8 characters long, or
        // substring throws.
        maskedPhone.append(arguments.getString("activateMobileNo").substring(0, 3));
        maskedPhone.append("******");
        maskedPhone.append(arguments.getString("activateMobileNo").substring(8));
        String pattern = ResourceHelper.getStringWithArgs(PayStringRes.smsTipFormat, maskedPhone.toString());
        tipText.setText(pattern);
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (request != null) {
            RequestManager.getInstance().cancel(request);
        }
        smsReader.unregisterObserver();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // If the bind-phone screen is still in the manager, its title is put back, since this
        // screen replaced it with its own.
        if (getFragmentManager().findFragmentByTag(EppBindPhoneFragment.TAG) != null) {
            setTitleText(getString(PayStringRes.bindPhoneTitle));
        }
    }
}
