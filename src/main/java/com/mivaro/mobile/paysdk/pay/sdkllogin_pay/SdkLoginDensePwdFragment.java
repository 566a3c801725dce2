/*
 * Shows the page for password type "2", where a full password is typed on a secure keyboard.
 * onCreate reads the arguments and builds the inherited request helper and the keyboard.
 * onCreateView wires the input, a watcher and a submit listener, and shows the masked memberID.
 * Only then does it create responseCallback around the password input. Submitting is left to
 * SdkLoginDensePwdClickListener, which receives this fragment and its package-private fields.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.InstallmentRequest;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.PwdRuleUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardPopWindow;

public class SdkLoginDensePwdFragment extends SdkLoginBaseFragment {
    EditText passwordInput;
    Button submitButton;
    private BaseActivity activity;
    KeyboardPopWindow keyboard;
    private View rootView;
    private TextView accountLabel;
    private TextView hintText;
    Bundle arguments;
    /**
     * The listener and watcher are created when the fields are initialised, so they exist before
     * onCreateView attaches them to submitButton and passwordInput.
     */
    private View.OnClickListener submitClickListener = new SdkLoginDensePwdClickListener( this);
    private TextWatcher passwordWatcher = new SdkLoginDensePwdWatcher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        requestHelper = new InstallmentRequest<>();
        activity = (BaseActivity) getActivity();
        keyboard = new KeyboardPopWindow(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.sdk_login_dense_pwd, null);
        interceptClicks(rootView);
        showActionButton();
        passwordInput = (EditText) rootView.findViewById(IdRes.dense_pwd_edit);
        submitButton = (Button) rootView.findViewById(IdRes.dense_pwd_submit_button);
        submitButton.setOnClickListener(submitClickListener);
        passwordInput.addTextChangedListener(passwordWatcher);
        keyboard.bindEditText(passwordInput);
        accountLabel = (TextView) rootView.findViewById(IdRes.dense_pwd_account_text);
        hintText = (TextView) rootView.findViewById(IdRes.dense_pwd_hint_text);

        // memberID from the arguments is masked and shown in a dark font through HTML; a missing
        // key passes null to maskAccount.
        accountLabel.setText(Html.fromHtml("易付宝账号:  <font color=\"#ff333333\">"+ PwdRuleUtils.maskAccount(arguments.getString("memberID"))+"</font>"));

        SpannableString blackText = new SpannableString(hintText.getText().toString().trim());
        // Bolds characters 8 to 11 of the trimmed layout hint. The text must have at least 12
        // characters, or setSpan throws IndexOutOfBoundsException.
        blackText.setSpan(new StyleSpan(Typeface.BOLD), 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.setText(blackText);
        // responseCallback stays null until this point. It is rebuilt around the new passwordInput
        // each time the view is recreated.
        responseCallback = new SdkLoginBaseResponseCallback(this,passwordInput);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard popup after the base pause handling.
        keyboard.hide();
    }

    @Override
    public void onResume() {
        setTitleText("登录易付宝");
        super.onResume();
    }
}
