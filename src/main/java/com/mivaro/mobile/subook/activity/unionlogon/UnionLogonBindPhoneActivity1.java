/*
 * First step of binding a third-party login to a phone number. The phone watcher enables next only
 * at 11 or more characters; a click then requires the exact 11-digit pattern and runs
 * AccountCheckTask with the phone and an empty second argument. The task's reply drives the
 * handler: 101 leads to the code-and-password step, 102 to the account-binding screen prefilled
 * with the phone, 103 shows a message. Whichever screen then completes with RESULT_OK, its result
 * is forwarded unchanged to this activity's caller.
 */
package com.mivaro.mobile.subook.activity.unionlogon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.unionlogon.task.AccountCheckTask;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.view.DelImgView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnionLogonBindPhoneActivity1 extends BaseActivity implements View.OnClickListener {

    private EditText phoneInput;
    private DelImgView clearView;
    Button nextButton;
    /**
     * phone is set only when next is clicked and is read later by handleMessage, so the handler
     * relies on a prior click.
     */
    private String userInfo, phone;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unionlogon_bindphone1);
        setTitleResId(R.string.verify_phone);
        this.userInfo = this.getIntent().getStringExtra("userInfo");
        this.phoneInput = (EditText) findViewById(R.id.phone);
        this.clearView = (DelImgView) findViewById(R.id.img_delete);
        this.nextButton = (Button) findViewById(R.id.next_step);
        this.clearView.bindEditText(phoneInput);
        this.nextButton.setOnClickListener(this);
        this.nextButton.setEnabled(false);
        this.phoneInput.addTextChangedListener(phoneWatcher);
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            // 101 moves to the code and password step with the same phone and user info; its
            // result (the new account's name and password) comes back as 102's does.
            case 101:
                Intent intent = new Intent(this, UnionLogonBindPhoneActivity2.class);
                intent.putExtra("account", phone);
                intent.putExtra("userInfo", this.userInfo);
                this.startActivityForResult(intent, 100);
                break;
            // 102 passes the phone as the prefilled account for the account-binding screen, again
            // with request code 100.
            case 102:
                Intent intentLocal = new Intent(this, UnionLogonBindEbuyAccountActivity.class);
                intentLocal.putExtra("ebuy_account", phone);
                intentLocal.putExtra("userInfo", this.userInfo);
                this.startActivityForResult(intentLocal, 100);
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
        if (Activity.RESULT_OK == resultCode) {
            // The child's intent, holding username and password, is passed through as is; any
            // other result code keeps this screen open.
            this.setResult(Activity.RESULT_OK, data);
            this.finish();
        }
    }

    TextWatcher phoneWatcher = new PhoneWatcher(this);

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.next_step:
                this.phone = this.phoneInput.getText().toString().trim();
                Pattern pattern = Pattern.compile("^1\\d{10}$");
                Matcher matcher = pattern.matcher(this.phone);
                // Empty input gets its own message before the pattern check; "12345678901" passes,
                // while "1234567890" fails the pattern.
                if (TextUtils.isEmpty(this.phone)) {
                    ToastUtil.showToastRes(R.string.please_enter_email_or_tel);
                    break;
                } else if (!matcher.matches()) {
                    ToastUtil.showToastRes(R.string.register_right_code);
                    break;
                }
                // The empty second argument differs from the "needCheck" value the code step sends
                // when resending.
                new AccountCheckTask(this.getSupportFragmentManager(), handler).execute(this.phone, "");
                break;
            default:
                break;
        }
    }
}
