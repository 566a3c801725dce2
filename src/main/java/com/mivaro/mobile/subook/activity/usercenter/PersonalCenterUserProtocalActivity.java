/*
 * Shows the user agreement: the user_protocol_content string is parsed by Html.fromHtml so its
 * markup renders as styled text, then set on a single TextView with the app's default typeface.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;

public class PersonalCenterUserProtocalActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_protocal);
		setTitleResId(R.string.user_protocol);
		TextView protocalTextView = (TextView) findViewById(R.id.tv_user_protocol_content);
		protocalTextView.setText(Html.fromHtml(getString(R.string.user_protocol_content)));
		protocalTextView.setTypeface(SNApplication.getInstance().defaultTypeface);
	}

}
