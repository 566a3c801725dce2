/*
 * Shows a fixed forgotten-password help text, parsed from an HTML string resource, with links that
 * respond to taps.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity {

	private TextView passwordText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		setTitleResId(R.string.forget_password);
		passwordText = (TextView) findViewById(R.id.tv_forget_password);
		// Html.fromHtml turns the resource markup into styled text; the LinkMovementMethod set
		// below is what makes its links clickable.
		passwordText.setText(Html.fromHtml(getResources().getString(R.string.froget_password_text)));
		passwordText.setAutoLinkMask(Linkify.ALL);
		passwordText.setMovementMethod(LinkMovementMethod.getInstance());
		passwordText.setTypeface(SNApplication.instance.defaultTypeface);
	}
}
