/*
 * Second step of binding a third-party login by phone, where the user enters a verification code
 * and a new password. A CheckCodeTimer started in onCreate locks the resend button for 60 seconds;
 * a resend runs AccountCheckTask with "needCheck", and reply 201 starts a fresh countdown while
 * 202 shows the error. Two watchers keep codeFilled and pwdFilled current for updateSubmitState.
 * Submit validates the inputs and runs UnionBindTask; reply 203 opens the success screen and 204
 * shows a message. On RESULT_OK from that screen the account and password go back to the caller.
 */
package com.mivaro.mobile.subook.activity.unionlogon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.unionlogon.task.AccountCheckTask;
import com.mivaro.mobile.subook.activity.unionlogon.task.UnionBindTask;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.ShakeAnimUtil;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.CustomDialog;
import com.mivaro.mobile.subook.utils.dialog.OnBooleanResultListener;
import com.mivaro.mobile.subook.utils.view.DelImgView;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionLogonBindPhoneActivity2 extends BaseActivity implements View.OnClickListener {

    private DelImgView codeClearView, pwdClearView;
    private EditText codeInput, pwdInput;
    private Button submitButton;
    private ImageView pwdToggleView;
    Button getCodeButton;
    /**
     * pwdVisible starts false, matching the masked input; the toggle flips it together with the
     * icon and the transformation.
     */
    private boolean pwdVisible = false;
    private CheckCodeTimer countDownTimer;
    /**
     * account and userInfo come from the previous step's extras; checkCode and password are filled
     * only on submit.
     */
    private String checkCode, password, account, userInfo;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unionlogon_bindphone2);
        setTitleResId(R.string.verify_pwd);
        this.account = this.getIntent().getStringExtra("account");
        this.userInfo = this.getIntent().getStringExtra("userInfo");
        this.codeInput = (EditText) findViewById(R.id.check_code_input);
        this.codeInput.addTextChangedListener(codeWatcher);
        this.getCodeButton = (Button) this.findViewById(R.id.get_phone_check_code_again);
        this.getCodeButton.setOnClickListener(this);
        this.pwdInput = (EditText) findViewById(R.id.password);
        this.pwdInput.addTextChangedListener(pwdWatcher);
        this.pwdToggleView = (ImageView) findViewById(R.id.img_pwd_show);
        this.pwdToggleView.setOnClickListener(this);
        this.codeClearView = (DelImgView) findViewById(R.id.img_delete_verifycode);
        this.pwdClearView = (DelImgView) findViewById(R.id.img_delete_password);
        this.submitButton = (Button) findViewById(R.id.btn_ok);
        this.submitButton.setEnabled(false);
        this.codeClearView.bindEditText(codeInput);
        this.pwdClearView.bindEditText(pwdInput);
        this.submitButton.setOnClickListener(this);
        this.findViewById(R.id.fragment_secondary_title_back).setOnClickListener(this);
        // Starting the countdown here keeps the resend button locked for the first 60 seconds on
        // this screen.
        this.countDownTimer = new CheckCodeTimer(this);
        this.countDownTimer.start();
    }

    @Override
    public final void handleMessage(final Message msg) {
        // BaseActivity sees each message before this switch handles it.
        super.handleMessage(msg);
        String data;
        switch (msg.what) {
            case 201:
                // The button stays disabled during a countdown, so a resend, and thus 201,
                // normally follows onFinish; a new timer then restarts the 60 seconds.
                countDownTimer = new CheckCodeTimer(this);
                countDownTimer.start();
                ToastUtil.showToastRes(R.string.verify_has_send_to_you_please_check);
                break;
            case 202:
                data = (String) msg.obj;
                // An empty or null reply text falls back to the generic code-failure string.
                ToastUtil.showToastText(TextUtils.isEmpty(data) ? SNApplication.getInstance().getString(R.string.get_vfc_fail) : data);
                break;
            case 203:
                Intent intent = new Intent(this, UnionLogonBindSuccessActivity.class);
                this.startActivityForResult(intent, 100);
                break;
            case 204:
                ToastUtil.showToastText((String) msg.obj);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            final Intent intent = new Intent();
            intent.putExtra("username", this.account);
            // password is the untrimmed value stored at the last submit, not a fresh read of the
            // field.
            intent.putExtra("password", this.password);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both start false; only the two watchers change them.
     */
    boolean codeFilled = false, pwdFilled = false;

    TextWatcher pwdWatcher = new BindPwdWatcher(this);
    TextWatcher codeWatcher = new CheckCodeWatcher(this);

    protected final void updateSubmitState() {
        // Submit opens only when both fields hold text; format rules are checked on click.
        if (this.pwdFilled && this.codeFilled) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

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
            case R.id.get_phone_check_code_again:
                // account is the phone passed from the first step; without it no resend is sent.
                if (TextUtils.isEmpty(this.account)) {
                    ToastUtil.showToastRes(R.string.phone_number_hint);
                    break;
                }
                new AccountCheckTask(getSupportFragmentManager(), handler).execute(this.account, "needCheck");
                break;
            case R.id.img_pwd_show:
                if (this.pwdVisible) {
                    this.pwdVisible = false;
                    this.pwdToggleView.setBackgroundResource(R.drawable.icon_hidden);
                    this.pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    this.pwdVisible = true;
                    this.pwdToggleView.setBackgroundResource(R.drawable.icon_display);
                    this.pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end of the text after the transformation is
                // swapped.
                this.pwdInput.setSelection(this.pwdInput.getText().length());
                break;
            case R.id.btn_ok:
                // Unlike the account-binding screen, the code and password are not trimmed, so
                // spaces count toward length.
                this.checkCode = this.codeInput.getText().toString();
                this.password = this.pwdInput.getText().toString();
                // A code needs at least 4 characters: "123" is rejected, "1234" passes; its
                // content is not checked here.
                if (TextUtils.isEmpty(checkCode) || checkCode.length() < 4) {
                    ShakeAnimUtil.startShake(this, codeInput);
                    ToastUtil.showToastRes(R.string.pls_input_correct_code);
                    break;
                }
                if (TextUtils.isEmpty(password)) {
                    ShakeAnimUtil.startShake(this, pwdInput);
                    ToastUtil.showToastRes(R.string.sorry_password_cant_null);
                    break;
                }
                // The empty case has its own message above; here 5 or 21 characters are rejected,
                // 6 to 20 accepted.
                if (password.length() < 6 || password.length() > 20) {
                    ShakeAnimUtil.startShake(this, pwdInput);
                    ToastUtil.showToastRes(R.string.show_failer_pwd);
                    break;
                }
                // With no network nothing is sent and only a toast appears.
                if (DeviceUtils.isNetworkAvailable(this)) {
                    JSONObject jsonUser = null;
                    try {
                        // If userInfo is missing or does not parse, jsonUser stays null and
                        // nothing is sent.
                        if (this.userInfo != null) {
                            jsonUser = new JSONObject(this.userInfo);
                        }
                    } catch (JSONException e) {
                        e.getMessage();
                    }
                    if (jsonUser == null) {
                        break;
                    }
                    // Arguments go in the order account, password, unionId, nickname, check code;
                    // optString supplies empty strings for missing keys.
                    new UnionBindTask(getSupportFragmentManager(), handler).execute(this.account, this.password, jsonUser.optString("unionId"), jsonUser.optString("nickname"), this.checkCode);
                } else {
                    ToastUtil.showToastRes(R.string.networkerror);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created at construction, so showExitDialog can use it from the first back press.
     */
    OnBooleanResultListener exitListener = new BindPhoneExitDialogListener(this);
}
