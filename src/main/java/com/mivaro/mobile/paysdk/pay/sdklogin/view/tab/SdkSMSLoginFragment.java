/*
 * SMS-code login tab, built like the password tab but with an extra send-code step. The send-code
 * button reads the trimmed account and, if it is non-empty, shows the loading overlay and asks the
 * SmsLoginRequester presenter to send a code; SmsLoginListener then starts countdownTimer and
 * fills errorText. The login button sends the trimmed account and code in the same way, and the
 * register link opens the account web page in register mode. The package-private fields are shared
 * with the watcher, dialog and callback classes in this package.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view.tab;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.utils.ButtonCountDownTimer;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.input.ButtonStyler;
import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.sdklogin.request.SmsLoginCallback;
import com.mivaro.mobile.paysdk.pay.sdklogin.request.SmsLoginRequester;
import com.mivaro.mobile.paysdk.pay.sdklogin.view.SdkAccountWapActivity;
import com.mivaro.mobile.paysdk.pay.sdklogin.view.SdkMvpFragment;

/**
 * 短信登录tab
 */
public class SdkSMSLoginFragment extends SdkMvpFragment implements View.OnClickListener {
    /**
     * Created in onCreateView around the send-code button and started by
     * SmsLoginListener.onSmsSent.
     */
    ButtonCountDownTimer countdownTimer;
    // UI
    EditText accountInput;
    EditText codeInput;
    private Button sendCodeButton;
    TextView errorText;
    Button loginButton;
    private TextView registerText;

    // 键盘
    private KeyboardPopWindow accountKeyboard;
    private KeyboardPopWindow codeKeyboard;

    // 状态
    private String account;
    private String code;

    // 回调
    SmsLoginCallback loginCallback = new SmsLoginListener(SdkSMSLoginFragment.this);
    TextWatcher accountWatcher = new SmsAccountTextWatcher(SdkSMSLoginFragment.this);
    /**
     * This watcher is attached to codeInput in onCreateView.
     */
    TextWatcher codeWatcher = new SmsPasswordTextWatcher(SdkSMSLoginFragment.this);

    @Override
    protected final Object createPresenter() {
        return new SmsLoginRequester();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.sms_send_code) {
            // 发送验证码点击
            this.account = accountInput.getText().toString().trim();
            // An empty account shows a toast and sends no request, so no overlay is left to
            // dismiss.
            if (!TextUtils.isEmpty(account)) {
                FullScreenTip.getInstance().showWithMessage(getActivity(),
                        ResourceHelper.getStringById(PayStringRes.loading_tip));
                ((SmsLoginRequester) presenter).sendSmsCode(account, loginCallback);
            } else {
                ToastUtils.showToast(PayStringRes.sms_account_empty);
            }
        } else if (id == IdRes.sms_login_button) {
            // Unlike send-code, there is no empty check here; the trimmed values go straight to
            // the presenter.
            this.account = accountInput.getText().toString().trim();
            this.code = codeInput.getText().toString().trim();
            // Every SmsLoginListener callback dismisses this overlay.
            FullScreenTip.getInstance().showWithMessage(getActivity(),
                    ResourceHelper.getStringById(PayStringRes.loading_tip));
            ((SmsLoginRequester) presenter).loginWithSmsCode(account, code, loginCallback);
        } else if (id == IdRes.sms_register) {
            openRegister();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.sdk_sms_login_fragment, container, false);

        // 账号
        this.accountInput = rootView.findViewById(IdRes.sms_account_input);
        this.accountInput.addTextChangedListener(accountWatcher);

        // 短信验证码 value
        this.codeInput = rootView.findViewById(IdRes.sms_code_input);
        this.codeInput.addTextChangedListener(codeWatcher);

        // 短信验证码 button
        this.sendCodeButton = rootView.findViewById(IdRes.sms_send_code);
        sendCodeButton.setOnClickListener(this);
        // The timer is bound to the send-code button it counts down on.
        countdownTimer = new ButtonCountDownTimer(sendCodeButton, (byte) 0);

        // tip text
        this.errorText = rootView.findViewById(IdRes.sms_tip_text);
        // INVISIBLE keeps the tip's layout space, so the form does not shift when SmsLoginListener
        // shows the sent tip.
        this.errorText.setVisibility(View.INVISIBLE);

        // submit
        this.loginButton = rootView.findViewById(IdRes.sms_login_button);
        this.loginButton.setOnClickListener(this);
        // Stays styled disabled until both watchers see non-blank account and code values.
        ButtonStyler.styleButton(loginButton, false);

        // 账号键盘
        this.accountKeyboard = new KeyboardPopWindow(getActivity(), accountInput);
        // The code field's popup is built with the extra argument 3, unlike the account popup.
        this.codeKeyboard = new KeyboardPopWindow(getActivity(), codeInput, 3);
        // Restricts the code field to numeric input.
        this.codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        // 注册
        this.registerText = rootView.findViewById(IdRes.sms_register);
        this.registerText.setClickable(true);
        this.registerText.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onPause() {
        // The null checks guard against popups that have not been created yet.
        if (accountKeyboard != null) {
            accountKeyboard.hide();
        }
        if (codeKeyboard != null) {
            codeKeyboard.hide();
        }
        super.onPause();
    }

    /**
     * Always opens in register mode. It is called from the register link and from
     * SmsErrorDialogListener action 0.
     */
    final void openRegister() {
        Intent wapIntent = new Intent(getActivity(), SdkAccountWapActivity.class);
        wapIntent.putExtra("isRegist", true);
        getActivity().startActivity(wapIntent);
    }
}
