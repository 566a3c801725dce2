/*
 * Shows the first login step, where the user types an account name before a password page. Input
 * comes through a secure KeyboardPopWindow and a text watcher, and the next button, keyboard
 * actions and register link are handled by listener classes that receive this fragment.
 * submitAccount checks the input and sends request 1006, with the fragment's response callback
 * receiving the reply. selectPwdFragment stores a password page in nextFragment based on a type
 * string, and openBrowser opens a URL in an external app. These helpers are static and work on
 * this fragment's package-private fields.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sdklogin.SDKLogin;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierBaseRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.InstallmentRequest;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PwdRuleUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

import java.util.regex.Pattern;

/**
 * 官网支付，输入易付宝账号页面
 */
public class SdkLoginAccountFragment extends BaseFragment{
    EditText accountInput;
    Button nextButton;
    BaseActivity baseActivity;
    KeyboardPopWindow keyboard;
    CashierBaseRequest<SDKLogin> requestHelper;
    ResultCallback<PayResponse> responseCallback;
    private View rootView;
    private TextView registerLink;
    private SpannableString hintSpan;

    /**
     * The password page chosen by selectPwdFragment; it stays null until a recognised type
     * arrives.
     */
    BaseFragment nextFragment;

    /**
     * onCreateView turns characters 8 to 12 of this text, the portal name, into a clickable span.
     */
    String registerHint = "若无账号,请前往易付宝门户或下载易付宝钱包注册,完成注册后，返回易购继续支付";
    private View.OnClickListener linkClickListener = new SdkLoginAccountRegisterClickListener( this);
    private View.OnClickListener accountChangeListener = new SdkLoginAccountQrClickListener(this);

    private View.OnClickListener nextClickListener = new SdkLoginAccountNextClickListener(this);

    private TextWatcher accountWatcher = new SdkLoginAccountInputWatcher(this);

    static void submitAccount(SdkLoginAccountFragment fragment) {
        // The trimmed account is stored in PayFlowHelper.lastError before validation, so even
        // input rejected below replaces the stored value. Later pages mask and display it.
        PayFlowHelper.lastError = fragment.accountInput.getText().toString().trim();
        String account = fragment.accountInput.getText().toString().trim();
        // 纯数字账号按手机号校验
        if (Pattern.compile("^[0-9]*$").matcher(account).find() && !PwdRuleUtils.isMobileNumber(fragment.accountInput.getText().toString().trim())) {
            ToastUtils.showToast(fragment.getActivity(), "对不起，登录若为手机号，则应输入11位的数字");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("memberID", fragment.accountInput.getText().toString().trim());
            // The account travels under memberID, the key the password fragments read from their
            // arguments. The request is sent before the loading tip is shown.
            fragment.requestHelper.sendRequest(bundle, 1006, fragment.responseCallback, SDKLogin.class);
            FullScreenTip.getInstance().showWithMessage(fragment.getActivity(), ResourceHelper.getStringById(PayStringRes.loading_tip));
        }
    }

    // "2" 对应复杂密码页，"1" 对应简单密码页
    static void selectPwdFragment(SdkLoginAccountFragment fragment, String pwdType) {
        // Any other value, including null, leaves nextFragment unchanged, so it keeps an earlier
        // choice or stays null.
        if ("2".equals(pwdType)) {
            fragment.nextFragment = new SdkLoginDensePwdFragment();
        } else if ("1".equals(pwdType)) {
            fragment.nextFragment = new SdkLoginSimplePwdFragment();
        }
    }

    static void openBrowser(SdkLoginAccountFragment fragment, String url) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        // The flag clears the opened activity when the task is reset. If no app handles the VIEW
        // intent, startActivity throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        fragment.getActivity().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyboard = new KeyboardPopWindow(getActivity());
        baseActivity = (BaseActivity) getActivity();
        requestHelper = new InstallmentRequest<SDKLogin>();
        // This callback receives this fragment; submitAccount passes it with each request.
        responseCallback = new SdkLoginAccountResponseCallback( this, (byte) 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.sdk_login_account, null);
        baseActivity.showActionButton((View.OnClickListener)null);
        accountInput = (EditText) rootView.findViewById(IdRes.account_edit);
        nextButton = (Button) rootView.findViewById(IdRes.account_next_button);
        registerLink = (TextView) rootView.findViewById(IdRes.account_register_text);
        // Account input goes through the secure keyboard, and SdkLoginAccountKeyboardListener
        // reacts to its actions.
        keyboard.bindEditText(accountInput);
        keyboard.setActionListener(new SdkLoginAccountKeyboardListener( this));
        accountInput.addTextChangedListener(accountWatcher);
        nextButton.setOnClickListener(nextClickListener);
        // A transparent highlight stops the TextView from painting a coloured background over the
        // link when it is tapped.
        registerLink.setHighlightColor(getResources().getColor(android.R.color.transparent));
        hintSpan = new SpannableString(registerHint);
        // The FragmentLinkSpan forwards taps to linkClickListener. SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // the span from growing when text is inserted at its edges.
        hintSpan.setSpan(new FragmentLinkSpan( this, linkClickListener), 8, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerLink.setText(hintSpan);
        // LinkMovementMethod delivers taps to clickable spans; without it the span would not
        // react.
        registerLink.setMovementMethod(LinkMovementMethod.getInstance());
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hidden after super.onPause(), so the popup is gone whenever the page is not in front.
        keyboard.hide();
    }

    @Override
    public void onResume() {
        setTitleText("登录易付宝");
        super.onResume();
    }
}
