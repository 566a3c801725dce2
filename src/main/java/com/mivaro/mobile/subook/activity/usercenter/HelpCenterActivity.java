/*
 * Help center screen with a call-service button and an online message entry that opens
 * FeedbackActivity; when a started screen returns result code 1, a success dialog is shown.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.dialog.CustomDialog;

/**
 * 用户中心-帮助中心
 */
public class HelpCenterActivity extends BaseActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not the request code, so any started activity that
		// returns 1 brings up this dialog.
		if (resultCode == 1) {//留言提交成功后显示提示对话框
			Bundle args = new Bundle();
			CustomDialog.setTitleRes(args, R.string.feedback_success_title);
			CustomDialog.setContent(args, getResources().getString(R.string.feedback_success_content));
			CustomDialog.setRightButtonTextRes(args, R.string.btn_ok);
			CustomDialog.showDialogNoCancelListener(getSupportFragmentManager(), args, new CallCancelListener(this));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helpcenter);

		setTitleResId(R.string.helper_center);

		((Button) findViewById(R.id.dialog_bt_left)).setTypeface(SNApplication.getInstance().bookTypeface);
		((Button) findViewById(R.id.dialog_bt_right)).setTypeface(SNApplication.getInstance().bookTypeface);
		// Of the two buttons, only the right one gets a click listener here.
		findViewById(R.id.dialog_bt_right).setOnClickListener(new CallServiceClickListener(this));
	}

	public void onlineMessage(View view) {
		// Started with request code 0; the reply arrives in onActivityResult above.
		startActivityForResult(new Intent(HelpCenterActivity.this, FeedbackActivity.class),0);
	}

}
