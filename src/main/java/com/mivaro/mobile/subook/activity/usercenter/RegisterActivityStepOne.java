/*
 * First registration step: it checks a mobile number and a six-digit code typed by the user, then
 * hands them to background tasks. The get-code button validates the number, checks the network and
 * starts PhoneCheckTask with the number. The next-step button validates both fields, checks the
 * network and starts RegisterCodeTask with the number and the code. When a started screen returns
 * result 100, this screen passes that result and its data back and closes.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivityStepOne extends BaseActivity implements View.OnClickListener {
	private EditText phoneEditText;
	private EditText verifyCodeEditText;
	Button getVerifyCodeButton;
	private Button nextStepButton;
	private Animation shakeAnimation;
	VerifyCodeCountDownTimer pendingTask;
	LoadingDialog loadingDialog;

	/**
	 * Returns true only for exactly eleven digits starting with 1 after trimming, because
	 * matches() requires the whole string to fit the pattern. For example, 1 followed by ten
	 * digits passes, while five digits or twelve digits fail. On failure the field shakes and a
	 * toast names the problem, with separate messages for empty and wrongly shaped input.
	 */
	private boolean validatePhone() {
		boolean phoneOk = false;
		String phone = phoneEditText.getEditableText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			phoneEditText.startAnimation(shakeAnimation);
			ToastUtil.showToastRes(R.string.please_enter_mobile_number);
		} else {
			Pattern pattern = Pattern
					.compile("1[0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9]");
			Matcher matcher = pattern.matcher(phone);
			if (!matcher.matches()) {
				phoneEditText.startAnimation(shakeAnimation);
				ToastUtil.showToastRes(R.string.please_enter_correct_mobile_number);
			} else {
				phoneOk = true;
			}
		}
		return phoneOk;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not the request code, so any started screen that
		// returns 100 ends this one and forwards its data.
		if (resultCode == 100) {
			setResult(100, data);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next_step: {
			if (validatePhone()) {
				// The code must be exactly six digits after trimming. It is checked only after the
				// phone passes, so at most one field shakes per tap.
				boolean verifyCodeOk = false;
				String verifyCode = verifyCodeEditText.getEditableText()
						.toString().trim();
				if (TextUtils.isEmpty(verifyCode)) {
					verifyCodeEditText.startAnimation(shakeAnimation);
					ToastUtil.showToastRes(R.string.please_enter_verify_code);
				} else {
					Pattern pattern = Pattern
							.compile("[0-9][0-9][0-9][0-9][0-9][0-9]");
					Matcher matcher = pattern.matcher(verifyCode);
					if (!matcher.matches()) {
						verifyCodeEditText.startAnimation(shakeAnimation);
						ToastUtil.showToastRes(R.string.please_enter_correct_verify_code);
					} else {
						verifyCodeOk = true;
					}
				}


				if (verifyCodeOk) {
					if (DeviceUtils
							.isNetworkAvailable(getApplicationContext())) {
						try {
							// Both fields are read again and trimmed the same way as during
							// validation, then passed as number first, code second.
							String phoneNumber = phoneEditText.getEditableText().toString().trim();
							String verifyCode2 = verifyCodeEditText.getEditableText().toString().trim();
							new RegisterCodeTask(this).execute(new String[] {phoneNumber,
									verifyCode2});
						} catch (Exception e) {
							e.getMessage();
							ToastUtil.showToastText("请重试");
						}
					} else {
						ToastUtil.showToastRes(R.string.network_is_unwork_please_check_network);
					}
				}

			}
			break;
		}

		case R.id.btn_register_get_verifycode: {
			if (validatePhone()) {
				// Here the network check uses the application instance, while the next-step branch
				// uses getApplicationContext().
				if (DeviceUtils.isNetworkAvailable(SNApplication.getInstance())) {
					String phoneNumber = phoneEditText.getEditableText()
							.toString().trim();
					new PhoneCheckTask(this).execute(new String[] {phoneNumber});
				} else {
					ToastUtil.showToastRes(R.string.network_is_unwork_please_check_network);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_step_one);
		setTitleResId(R.string.register);
		phoneEditText = (EditText) findViewById(R.id.et_register_username);
		verifyCodeEditText = (EditText) findViewById(R.id.et_register_verifycode);
		getVerifyCodeButton = (Button) findViewById(R.id.btn_register_get_verifycode);
		getVerifyCodeButton.setOnClickListener(this);

		nextStepButton = (Button) findViewById(R.id.btn_next_step);
		nextStepButton.setOnClickListener(this);

		// Shakes the field sideways by up to 10 pixels, running seven cycles over 1000 ms. The
		// same animation object is replayed on whichever field fails.
		shakeAnimation = new TranslateAnimation(0, 10, 0, 0);
		shakeAnimation.setDuration(1000);
		shakeAnimation.setInterpolator(new CycleInterpolator(7));
	}

}
