/*
 * Shows the account-binding page, where the user enters the login password and, when enabled, an
 * SMS code. onCreate builds the request helper, the two result callbacks and an SMS reader whose
 * SmsCodeFiller writes received codes into smsCodeInput. onCreateView then wires the views and
 * keyboards, and onDestroy unregisters the reader. The submit button adds both inputs to the
 * fragment's arguments bundle and sends it, with BindResponseCallback handling the reply. The
 * send-SMS button resends the same bundle with SmsSendCallback, which starts smsCountdown on
 * success.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sms.SmsResponseInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.smspay.SmsAndPayResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierBaseRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.InstallmentRequest;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.ButtonCountDownTimer;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PwdRuleUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.common.utils.sms.SmsVerifyCodeReader;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

/**
 * 官网支付绑定页，短信码
 */
public class LoginPayBindFragment extends SdkLoginBaseFragment implements View.OnClickListener {
    public static final String LOG_TAG = LoginPayBindFragment.class.getSimpleName();

    /**
     * These fields are package-private because helper classes in this package use them directly:
     * SmsCodeFiller writes smsCodeInput and stops smsReader, and SmsSendCallback starts
     * smsCountdown.
     */
    EditText passwordInput;
    EditText smsCodeInput;
    Button submitButton;
    private Button sendSmsButton;
    private TextView accountLabel;
    private TextView hintText;
    private LinearLayout smsSwitchLayout;
    private BindResponseCallback bindCallback;

    private BaseActivity baseActivity;
    private KeyboardPopWindow passwordKeyboard;
    private KeyboardPopWindow smsKeyboard;
    SmsVerifyCodeReader smsReader;
    protected CashierBaseRequest bindRequestHelper;
    ButtonCountDownTimer smsCountdown;
    /**
     * This is the fragment's own arguments bundle, changed in place. Each submit overwrites
     * smsCode and loginPWD, and an SMS resend sends this same bundle, which still holds those keys
     * if a submit came first.
     */
    Bundle arguments;
    private SmsSendCallback smsSendCallback;

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == IdRes.bind_submit_button) {//登录按钮
            // Shown here and dismissed by BindResponseCallback when the reply arrives.
            FullScreenTip.getInstance().showWithMessage(getActivity(), ResourceHelper.getStringById(PayStringRes.loading_tip));
            // Both values are trimmed, so leading and trailing spaces never reach the request.
            arguments.putString("smsCode", smsCodeInput.getText().toString().trim());
            arguments.putString("loginPWD", passwordInput.getText().toString().trim());
            bindRequestHelper.sendRequest(arguments, 1008, bindCallback, SmsAndPayResponse.class);
        } else if (id == IdRes.bind_send_sms_button) {//发送验证码
            // The old code is cleared before a new one is requested, so a stale code is not left
            // in the field for the new message.
            smsCodeInput.getText().clear();
            bindRequestHelper.sendRequest(arguments, 1010, smsSendCallback, SmsResponseInfo.class);//重新获取短信请求
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passwordKeyboard = new KeyboardPopWindow(getActivity());
        smsKeyboard = new KeyboardPopWindow(getActivity());
        // The cast requires the host activity to be LoginPaySuccessActivity; any other host throws
        // ClassCastException here.
        baseActivity = (LoginPaySuccessActivity) getActivity();
        bindRequestHelper = new InstallmentRequest<>();
        smsSendCallback = new SmsSendCallback(this, (byte) 0);
        bindCallback = new BindResponseCallback(this, (byte) 0);
        // getArguments() is stored without a null check, so the fragment must be created with
        // arguments; onClick and onCreateView both read and write this bundle.
        arguments = getArguments();
        smsReader = new SmsVerifyCodeReader();
        SmsCodeFiller filler = new SmsCodeFiller(this);
        // Registered once per fragment instance. It is unregistered in onDestroy, and also by
        // SmsCodeFiller after it fills the first code.
        smsReader.registerObserver(filler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.login_pay_bind, null);
        interceptClicks(view);
        accountLabel = (TextView) view.findViewById(IdRes.bind_account_text);
        submitButton = (Button) view.findViewById(IdRes.bind_submit_button);
        sendSmsButton = (Button) view.findViewById(IdRes.bind_send_sms_button);

        passwordInput = (EditText) view.findViewById(IdRes.bind_password_edit);
        smsCodeInput = (EditText) view.findViewById(IdRes.bind_sms_code_edit);
        smsSwitchLayout = (LinearLayout) view.findViewById(IdRes.bind_sms_layout);


        submitButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);

        passwordKeyboard.bindEditText(passwordInput);
        smsKeyboard.bindEditText(smsCodeInput);
        // The SMS-code keyboard gets type 3, while the password keyboard keeps its default type.
        smsKeyboard.setKeyboardType(3);

        accountLabel = (TextView) view.findViewById(IdRes.bind_account_text);
        hintText = (TextView) view.findViewById(IdRes.bind_hint_text);

        // The account shown is the value that SdkLoginAccountFragment.submitAccount stored in
        // PayFlowHelper.lastError, masked before display.
        accountLabel.setText(new StringBuilder("易付宝账号").append(PwdRuleUtils.maskAccount(PayFlowHelper.lastError)));
        SpannableString blackText = new SpannableString(hintText.getText().toString().trim());
        // Bolds characters 8 through 11 of the trimmed layout hint. That text must be at least 12
        // characters long, or setSpan throws IndexOutOfBoundsException.
        blackText.setSpan(new StyleSpan(Typeface.BOLD), 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.setText(blackText);
        // The countdown drives sendSmsButton and is started only by SmsSendCallback after a
        // successful resend.
        smsCountdown = new ButtonCountDownTimer(sendSmsButton);
        // getBoolean returns false when the key is absent, so the SMS row stays hidden unless the
        // caller sets bindSmsSwitch to true.
        if (arguments.getBoolean("bindSmsSwitch")) {
            smsSwitchLayout.setVisibility(View.VISIBLE);
        } else {
            smsSwitchLayout.setVisibility(View.GONE);
        }

        // Each input gets its own watcher instance, both bound to this fragment.
        passwordInput.addTextChangedListener(new LoginPayBindTextWatcher(this));
        smsCodeInput.addTextChangedListener(new LoginPayBindTextWatcher(this));

        return view;
    }

    @Override
    public void onDestroy() {
        // Stops delivery to SmsCodeFiller so it no longer writes into this fragment's views after
        // destruction.
        smsReader.unregisterObserver();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Both keyboard popups are hidden so neither stays on screen while the fragment is paused.
        passwordKeyboard.hide();
        smsKeyboard.hide();
        super.onPause();
    }

    @Override
    public void onResume() {
        setTitleText("绑定账号");
        super.onResume();
    }
}
