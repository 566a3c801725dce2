/*
 * Shows the about screen: app name, formatted version, introduction and contact texts in the app's
 * typefaces. Tapping the call line goes through a CALL_PHONE permission request whose callback is
 * AboutUsCallDialogListener. Tapping the user agreement line opens
 * PersonalCenterUserProtocalActivity.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.permission.PermissionHelper;

/**
 * 关于我们界面
 */
public class PersonalCenterAboutUsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		className = getResources().getString(R.string.activity_personalcenter_aboutus);
		setTitleResId(R.string.about_us);

		LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) findViewById(R.id.icon).getLayoutParams();
		// Width comes from LayoutStatsUtils.scaleToScreen(200, 0) and the height copies it, so the
		// icon stays square.
		iconParams.width = LayoutStatsUtils.scaleToScreen(200, 0);
		iconParams.height = iconParams.width;

		TextView textView = (TextView) findViewById(R.id.tv_name);
		textView.setTypeface(SNApplication.getInstance().bookTypeface);

		textView = (TextView) findViewById(R.id.tv_version_name);
		// The version name from SNApplication fills the text_version format string.
		textView.setText(getString(R.string.text_version, SNApplication.getInstance().getVersionName()));
		textView.setTypeface(SNApplication.getInstance().bookTypeface);

		((TextView) findViewById(R.id.tv_intro)).setTypeface(SNApplication.getInstance().defaultTypeface);
		((TextView) findViewById(R.id.tv_HNYSJY)).setTypeface(SNApplication.getInstance().defaultTypeface);
		((TextView) findViewById(R.id.tv_HNYSJY_number)).setTypeface(SNApplication.getInstance().bookTypeface);
		((TextView) findViewById(R.id.tv_text_tel)).setTypeface(SNApplication.getInstance().defaultTypeface);
		textView = (TextView) findViewById(R.id.tv_call_about_us);
		textView.setTypeface(SNApplication.getInstance().bookTypeface);
		// Both clickable lines use this activity as listener, and onClick tells them apart by view
		// id.
		textView.setOnClickListener(this);
		textView = (TextView) findViewById(R.id.tv_user_protocal);
		textView.setTypeface(SNApplication.getInstance().bookTypeface);
		textView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_call_about_us:
			// Request code 32 marks this permission request; the callback decides what happens
			// once the permission outcome is known.
			PermissionHelper.with(this).newRequest().withPermissions(new String[]{"android.permission.CALL_PHONE"})
					.withRequestCodes(new int[]{32}).setCallback(new AboutUsCallDialogListener(this)).execute();
			break;
		case R.id.tv_user_protocal:
			Intent directIntent = new Intent(PersonalCenterAboutUsActivity.this, PersonalCenterUserProtocalActivity.class);
			startActivity(directIntent);
			break;
		}
	}
}
