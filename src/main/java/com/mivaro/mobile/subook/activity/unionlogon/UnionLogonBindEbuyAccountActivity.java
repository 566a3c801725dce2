/*
 * Lets a user of a third-party login bind an existing account by phone-number account and
 * password. Two watchers keep accountFilled and pwdFilled current and call updateSubmitState,
 * which enables submit only when both are set. Submit validates the account and password, parses
 * the userInfo extra as JSON and starts ThirdPartyLogonTask; its reply reaches the handler, where
 * 101 opens the success screen and 103 shows a message. When the success screen returns RESULT_OK,
 * the account name and password go back to the caller. Back, from the key or the title bar, passes
 * through a confirmation dialog.
 */
package com.mivaro.mobile.subook.activity.unionlogon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.bookstore.InnerLinkActivity;
import com.mivaro.mobile.subook.activity.unionlogon.task.ThirdPartyLogonTask;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.utils.ShakeAnimUtil;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.CustomDialog;
import com.mivaro.mobile.subook.utils.dialog.OnBooleanResultListener;
import com.mivaro.mobile.subook.utils.view.DelImgView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionLogonBindEbuyAccountActivity extends BaseActivity implements View.OnClickListener {

    private Button submitButton;
    private EditText accountInput, pwdInput;
    private DelImgView accountClearView, pwdClearView;
    private TextView forgetPwdView;
    /**
     * ebuyAccount starts as the prefill extra and is replaced by the trimmed input on each submit;
     * it is the username returned to the caller.
     */
    private String ebuyAccount, userInfo;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unionlogon_bindebuyaccount);
        setTitleResId(R.string.bind_ebuy_account_title);
        this.ebuyAccount = this.getIntent().getStringExtra("ebuy_account");
        this.userInfo = this.getIntent().getStringExtra("userInfo");
        this.accountInput = (EditText) findViewById(R.id.ebuy_account);
        this.pwdInput = (EditText) findViewById(R.id.ebuy_pwd);
        // The watchers are field initializers, built at construction, so they already exist here.
        this.accountInput.addTextChangedListener(accountWatcher);
        this.pwdInput.addTextChangedListener(pwdWatcher);
        this.accountClearView = (DelImgView) findViewById(R.id.ebuy_account_img_delete);
        this.accountClearView.setVisibility(View.VISIBLE);
        this.pwdClearView = (DelImgView) findViewById(R.id.ebuy_pwd_img_delete);
        this.submitButton = (Button) findViewById(R.id.complete);
        this.accountClearView.bindEditText(accountInput);
        this.pwdClearView.bindEditText(pwdInput);
        // With a prefilled account, setText below fires accountWatcher, which calls
        // updateSubmitState; submitButton must therefore be assigned before this block.
        if (!TextUtils.isEmpty(this.ebuyAccount)) {
            accountFilled = true;
            this.accountInput.setText(this.ebuyAccount);
            submitButton.setEnabled(true);
        }
        this.submitButton.setOnClickListener(this);
        // The button starts disabled here and opens only when both watchers report text.
        this.submitButton.setEnabled(false);
        this.forgetPwdView = (TextView) findViewById(R.id.forget_pwd);
        this.forgetPwdView.setOnClickListener(this);
        this.findViewById(R.id.fragment_secondary_title_back).setOnClickListener(this);
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 101:
                // The success screen's answer arrives in onActivityResult under request code 100.
                Intent intent = new Intent(this, UnionLogonBindSuccessActivity.class);
                this.startActivityForResult(intent, 100);
                break;
            case 103:
                ToastUtil.showToastText((String) msg.obj);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; on RESULT_OK the password is read and trimmed from the
        // field again, so it reflects the field at return time.
        if (Activity.RESULT_OK == resultCode) {
            final Intent intent = new Intent();
            intent.putExtra("username", this.ebuyAccount);
            intent.putExtra("password", this.pwdInput.getText().toString().trim());
            this.setResult(Activity.RESULT_OK, intent);
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back shows the exit dialog and consumes the event; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both flags start false and are written by the two watchers, plus the prefill path in
     * onCreate.
     */
    boolean accountFilled = false, pwdFilled = false;

    TextWatcher accountWatcher = new EbuyAccountWatcher(this);
    TextWatcher pwdWatcher = new EbuyPwdWatcher(this);

    /**
     * Both fields must hold text; an account filled with the password empty leaves submit
     * disabled.
     */
    protected final void updateSubmitState() {
        if (this.accountFilled && this.pwdFilled) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * The right button exits and the left continues; exitListener receives the answer and finishes
     * only on true.
     */
    private void showExitDialog() {
        final Bundle bundle = new Bundle();
        CustomDialog.setContentRes(bundle, R.string.unionlogon_exit_hint);
        CustomDialog.setRightButtonTextRes(bundle, R.string.unionlogon_exit);
        CustomDialog.setLeftButtonTextRes(bundle, R.string.unionlogon_continue);
        CustomDialog.showDialog(getSupportFragmentManager(), bundle, exitListener);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.fragment_secondary_title_back:
                this.showExitDialog();
                break;
            case R.id.complete:
                // The trimmed account is stored before validation, so onActivityResult returns
                // exactly what was submitted.
                this.ebuyAccount = this.accountInput.getText().toString().trim();
                String pwd = this.pwdInput.getText().toString().trim();
                // The account must be 11 digits starting with 1: "12345678901" passes, while
                // "2345678901" or "1234567890a" fail.
                Pattern pattern = Pattern.compile("^1\\d{10}$");
                Matcher matcher = pattern.matcher(this.ebuyAccount);
                if (!matcher.matches()) {
                    ToastUtil.showToastRes(R.string.register_right_code);
                    break;
                }
                // Length is measured after trimming: 5 or 21 characters are rejected, 6 through 20
                // accepted.
                if (pwd.length() > 20 || pwd.length() < 6) {
                    ShakeAnimUtil.startShake(this, pwdInput);
                    ToastUtil.showToastRes(R.string.password_for_six_to_twenty_characters);
                    break;
                }
                JSONObject jsonUser = null;
                // Without a userInfo extra the click ends silently, with no message.
                if (this.userInfo == null) {
                    break;
                }
                try {
                    // If userInfo is not valid JSON, jsonUser stays null and the submit is skipped.
                    jsonUser = new JSONObject(this.userInfo);
                } catch (JSONException e) {
                    e.getMessage();
                }
                if (jsonUser == null) {
                    break;
                }
                // optString returns an empty string for a missing key, so an absent unionId or
                // nickname is sent as an empty value rather than failing.
                new ThirdPartyLogonTask(this.getSupportFragmentManager(), handler).execute(this.ebuyAccount, pwd, jsonUser.optString("unionId"), jsonUser.optString("nickname"));
                break;
            case R.id.forget_pwd:
                Intent intent = new Intent(this, InnerLinkActivity.class);
                intent.putExtra("url", EnvConfig.forgetPasswordUrl);
                this.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Built at construction like the watchers, so showExitDialog can pass it from the first back
     * press.
     */
    OnBooleanResultListener exitListener = new EbuyExitDialogListener(this);
}
