/*
 * Second registration step: it shows the phone number passed in the "phoneNumber" extra and takes
 * a password. Once the number and password pass their checks and the network is available, it
 * starts RegisterTask with them. A toggle button switches the password field between hidden and
 * visible text, updating its icon to match.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivityStepTwo extends BaseActivity implements View.OnClickListener {
	private EditText phoneEditText;
	private EditText passwordEditText;
	private Button togglePasswordButton;
	private Button registerButton;
	private Animation shakeAnimation;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register_changepassword: {
			// If the input type is exactly the visible-password value, the field becomes a hidden
			// text password with the hidden icon. Any other type, including the hidden value set
			// here, goes to the else branch, so taps alternate between the two states.
			if (passwordEditText.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
				passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				togglePasswordButton.setBackgroundResource(R.drawable.icon_register_hidden_password);
			}else {
				passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				togglePasswordButton.setBackgroundResource(R.drawable.icon_register_show_password);
			}
			// Puts the cursor at the length of the trimmed text after the type change. That index
			// is never longer than the text itself.
			passwordEditText.setSelection(passwordEditText.getText().toString().trim().length());
			break;
		}
		case R.id.btn_register: {
			// Same phone rule as step one: exactly eleven digits starting with 1, after trimming.
			boolean phoneOk = false;
			String phone = phoneEditText.getEditableText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				phoneEditText.startAnimation(shakeAnimation);
				ToastUtil.showToastRes(R.string.please_enter_mobile_number);
			} else {
				Pattern pattern = Pattern.compile("1[0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9]");
				Matcher matcher = pattern.matcher(phone);
				if (!matcher.matches()) {
					phoneEditText.startAnimation(shakeAnimation);
					ToastUtil.showToastRes(R.string.please_enter_correct_mobile_number);
				}else {
					phoneOk = true;
				}
			}
			
			if (phoneOk) {
				boolean passwordOk = false;
				String password = passwordEditText.getEditableText().toString().trim();
				if (TextUtils.isEmpty(password)) {
					passwordEditText.startAnimation(shakeAnimation);
					ToastUtil.showToastRes(R.string.please_enter_password);
				}else if (password.length() > 20 || password.length() < 6) {
					passwordEditText.startAnimation(shakeAnimation);
					ToastUtil.showToastRes(R.string.password_for_six_to_twenty_characters);
				}else {
					passwordOk = true;
				}
				if (passwordOk) {
					if (DeviceUtils.isNetworkAvailable(getApplicationContext())) {
						try {
							String phoneNumber = phoneEditText.getEditableText().toString().trim();
							String password2 = passwordEditText.getEditableText().toString().trim();
							// RegisterTask receives the number first and the password second, both
							// trimmed.
							new RegisterTask(this).execute(phoneNumber, password2);
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showToastText("请重试");
						}
					}else {
						ToastUtil.showToastRes(R.string.network_is_unwork_please_check_network);
					}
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
		setContentView(R.layout.activity_register_step_two);
		setTitleResId(R.string.register);
		phoneEditText = (EditText) findViewById(R.id.et_register_username);
		// The number comes from the starting intent. The field stays editable and is validated
		// again when register is tapped, so a wrong or missing value is caught there.
		String phoneNumber = getIntent().getStringExtra("phoneNumber");
		phoneEditText.setText(phoneNumber);
		passwordEditText = (EditText) findViewById(R.id.et_register_password);
		togglePasswordButton = (Button) findViewById(R.id.btn_register_changepassword);
		togglePasswordButton.setOnClickListener(this);
		registerButton = (Button) findViewById(R.id.btn_register);
		registerButton.setOnClickListener(this);
		
		// Shakes the field sideways by up to 10 pixels, running seven cycles over one second, on
		// invalid phone or password input.
		shakeAnimation= new TranslateAnimation(0, 10, 0, 0);
		shakeAnimation.setDuration(1000);
		shakeAnimation.setInterpolator(new CycleInterpolator(7));
	}

}
