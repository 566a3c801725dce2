/*
 * Hosts the first quick-pay step, showing QPaySecondAddCardFragment without a back stack entry,
 * and asks for confirmation before leaving. When the back stack is empty, both the system back key
 * and the title-bar back button lead to the exit dialog, whose confirm and cancel listeners hold
 * this activity.
 */
package com.mivaro.mobile.paysdk.ui;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.BaseActivity;
import com.mivaro.mobile.paysdk.CustomDialog;
import com.mivaro.mobile.paysdk.StringIds;
import com.mivaro.mobile.paysdk.utils.ResourceUtils;

/**
 * 快捷支付新卡支付界面
 *
 */
public class QPayFirstActivity extends BaseActivity{

	/**
	 * 弹出退出快捷支付界面
	 */
	final void showExitDialog() {
		// The dialog texts go both into bundle keys and through CustomDialog's static setters. The
		// listeners are also set through static calls, so they must be registered before show.
		Bundle args = new Bundle();
		args.putString("content", ResourceUtils.getString(StringIds.back_dialog_content));
		args.putString("leftTxt",ResourceUtils.getString(StringIds.back_dialog_left));
		args.putString("rightTxt", ResourceUtils.getString(StringIds.back_dialog_right));
		CustomDialog.setLeftText(args, ResourceUtils.getString(StringIds.back_dialog_left));
		CustomDialog.setRightText(args,ResourceUtils.getString(StringIds.back_dialog_right));
		CustomDialog.setConfirmListener(new ExitDialogConfirmListener(this));
		CustomDialog.setCancelListener(new ExitDialogCancelListener(this));
		CustomDialog.show(getSupportFragmentManager(), args);
	}

	/**
	 * 返回键：有回退栈时出栈，否则弹出退出对话框
	 */
	public void onBackPressed(){
		if (getSupportFragmentManager().getBackStackEntryCount() == 0)
			showExitDialog();
		else
			getSupportFragmentManager().popBackStack();
	}

	/**
	 * activity 初始化调用
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QPaySecondAddCardFragment cardFragment = new QPaySecondAddCardFragment();
		replaceFragment(cardFragment,null,false);
		//监听顶部返回按钮
		showBackButton(new ExitDialogBackListener(this));
	}
}
