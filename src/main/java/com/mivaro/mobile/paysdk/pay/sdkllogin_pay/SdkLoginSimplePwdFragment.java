/*
 * Shows the page for password type "1". The password goes into a SecurityPasswordEditText whose
 * inner EditText is fed by a secure keyboard. onCreate reads the arguments and builds the
 * inherited request helper, the host reference and the keyboard. onCreateView attaches
 * SdkLoginSimplePwdCallback to the password view and a state listener to the keyboard. It also
 * shows the masked memberID and creates responseCallback around the password view.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.InstallmentRequest;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.sdklogin.view.SdkLoginTabActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.PwdRuleUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.common.view.SecurityPasswordEditText;

public class SdkLoginSimplePwdFragment extends SdkLoginBaseFragment  {
    SecurityPasswordEditText passwordInput;
    private BaseActivity activity;
    private KeyboardPopWindow keyboard;
    private View rootView;
    private EditText securityInput;
    private TextView accountLabel;
    private TextView hintText;
    Bundle arguments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is read twice; the second cast requires the host to be SdkLoginTabActivity and
        // throws otherwise.
        activity = (BaseActivity) getActivity();
        arguments = getArguments();
        requestHelper = new InstallmentRequest<>();
        activity = (SdkLoginTabActivity) getActivity();
        keyboard = new KeyboardPopWindow(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.sdk_login_simple_pwd, null);
        interceptClicks(rootView);
        activity.showActionButton((View.OnClickListener)null);
        passwordInput = (SecurityPasswordEditText) rootView.findViewById(IdRes.simple_pwd_edit);
        // The keyboard is bound to the inner EditText returned by getPasswordEdit, not to the
        // compound view itself.
        securityInput = passwordInput.getPasswordEdit();
        // The compound view reports through its public listener field, which is assigned directly
        // here.
        passwordInput.listener = new SdkLoginSimplePwdCallback(this);
        keyboard.setStateListener(new SdkLoginSimplePwdKeyboardListener(this));
        keyboard.bindEditText(securityInput);
        // Uses the same keyboard type 3 as the SMS-code input on the bind page.
        keyboard.setKeyboardType(3);
        accountLabel = (TextView) rootView.findViewById(IdRes.simple_pwd_account_text);
        hintText = (TextView) rootView.findViewById(IdRes.simple_pwd_hint_text);
        accountLabel.setText(Html.fromHtml("易付宝账号:  <font color=\"#ff333333\">"+ PwdRuleUtils.maskAccount(arguments.getString("memberID"))+"</font>"));
        SpannableString blackText = new SpannableString(hintText.getText().toString().trim());
        // This span covers characters 7 to 10, one position earlier than on the dense page. The
        // trimmed hint must therefore be at least 11 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        blackText.setSpan(new StyleSpan(Typeface.BOLD), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.setText(blackText);
        // Rebuilt with each new view, wrapping the compound password view rather than its inner
        // EditText.
        responseCallback = new SdkLoginBaseResponseCallback( this,passwordInput);
        return rootView;
    }

    @Override
    public void onPause() {

        super.onPause();
        // Hides the keyboard after the base pause handling, as on the dense page.
        keyboard.hide();
    }

    @Override
    public void onResume() {

        setTitleText("登录易付宝");
        super.onResume();
    }
}
