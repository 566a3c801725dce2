/*
 * Account-and-password login tab. onCreateView binds the views, attaches the two text watchers
 * that gate the login button, and creates a custom keyboard popup for each input; it starts with
 * the button styled disabled and the password masked. onClick routes clicks by view id: it toggles
 * password visibility, opens the account web page for register or forgotten password, or reads the
 * trimmed inputs, shows the loading overlay and passes them to the LoginRequester presenter with
 * PwdLoginListener as the callback. The package-private fields are shared with those helper
 * classes, which read the inputs and the button directly.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view.tab;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.DrawableRes;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.input.ButtonStyler;
import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.sdklogin.request.LoginListener;
import com.mivaro.mobile.paysdk.pay.sdklogin.request.LoginRequester;
import com.mivaro.mobile.paysdk.pay.sdklogin.view.SdkAccountWapActivity;
import com.mivaro.mobile.paysdk.pay.sdklogin.view.SdkMvpFragment;

/**
 * 账号密码登录 tab
 */
public class SdkPwdLoginFragment extends SdkMvpFragment implements View.OnClickListener {
    // UI
    EditText accountInput;
    EditText passwordInput;
    private ImageView eyeIcon;
    private TextView registerText;
    private TextView forgotPasswordText;
    Button loginButton;

    // 键盘
    private KeyboardPopWindow accountKeyboard;
    private KeyboardPopWindow passwordKeyboard;

    // 状态
    private boolean passwordVisible = true;
    private String account;
    private String password;

    // 回调
    LoginListener loginCallback = new PwdLoginListener(SdkPwdLoginFragment.this);
    /**
     * These are built when the fragment is constructed, before onCreateView assigns the views.
     * They only read the views when text changes, by which point the views have been bound.
     */
    TextWatcher accountWatcher = new PwdAccountTextWatcher(SdkPwdLoginFragment.this);
    TextWatcher passwordWatcher = new PwdPasswordTextWatcher(SdkPwdLoginFragment.this);

    @Override
    protected final Object createPresenter() {
        return new LoginRequester();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.pwd_eye_icon) {
            // A true flag goes with the masked input type and the closed-eye icon, matching the
            // masked type set in onCreateView. The first tap sets it false and shows plain text.
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                eyeIcon.setImageResource(DrawableRes.pwd_eye_closed);
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                eyeIcon.setImageResource(DrawableRes.pwd_eye_open);
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            // Moves the cursor to the end of the text after the input type changes.
            passwordInput.setSelection(passwordInput.length());
        } else if (id == IdRes.pwd_forgot_password) {
            openAccountWap(false);
        } else if (id == IdRes.pwd_login_button) {
            // Both custom keyboards are hidden before the request starts.
            accountKeyboard.hide();
            passwordKeyboard.hide();
            // 点击登录
            this.account = accountInput.getText().toString().trim();
            this.password = passwordInput.getText().toString().trim();

            // The overlay stays up until PwdLoginListener dismisses it in onSuccess or onFailure.
            FullScreenTip.getInstance().showWithMessage(getActivity(),
                    ResourceHelper.getStringById(PayStringRes.loading_tip));
            ((LoginRequester) presenter).loginWithPassword(account, password, loginCallback);
        } else if (id == IdRes.pwd_register) {
            openAccountWap(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with attachToRoot set to false, because the view is returned for the framework
        // to attach.
        View rootView = inflater.inflate(LayoutIds.sdk_pwd_login_fragment, container, false);

        accountInput = rootView.findViewById(IdRes.pwd_account_input);
        accountInput.addTextChangedListener(accountWatcher);

        passwordInput = rootView.findViewById(IdRes.pwd_password_input);
        passwordInput.addTextChangedListener(passwordWatcher);

        eyeIcon = rootView.findViewById(IdRes.pwd_eye_icon);
        eyeIcon.setOnClickListener(this);

        forgotPasswordText = rootView.findViewById(IdRes.pwd_forgot_password);
        forgotPasswordText.setClickable(true);
        forgotPasswordText.setOnClickListener(this);

        loginButton = rootView.findViewById(IdRes.pwd_login_button);
        loginButton.setOnClickListener(this);
        // Starts styled disabled because both fields start empty; the watchers restyle it after
        // each edit.
        ButtonStyler.styleButton(loginButton, false);

        accountKeyboard = new KeyboardPopWindow(getActivity(), accountInput);
        passwordKeyboard = new KeyboardPopWindow(getActivity(), passwordInput);
        // The initial masked type matches passwordVisible starting as true.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        registerText = rootView.findViewById(IdRes.pwd_register);
        registerText.setClickable(true);
        registerText.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onPause() {
        // The null checks guard against popups that have not been created yet.
        if (accountKeyboard != null) {
            accountKeyboard.hide();
        }
        if (passwordKeyboard != null) {
            passwordKeyboard.hide();
        }
        super.onPause();
    }

    /**
     * Passes isRegister as the "isRegist" extra. It is true from the register link and from
     * PwdDialogClickListener action 0, and false from forgot-password and the other dialog
     * actions. The activity is started on the host without finishing it, so the login tab remains
     * underneath.
     */
    void openAccountWap(boolean isRegister) {
        Intent wapIntent = new Intent(getActivity(), SdkAccountWapActivity.class);
        wapIntent.putExtra("isRegist", isRegister);
        getActivity().startActivity(wapIntent);
    }
}
