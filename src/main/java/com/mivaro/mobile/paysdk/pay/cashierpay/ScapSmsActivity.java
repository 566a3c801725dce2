/*
 * Hosts ScapSmsFragment for SMS verification and asks for confirmation before leaving. onCreate
 * gives the fragment the launch extras, or the saved state after recreation, as its arguments, and
 * onSaveInstanceState copies the whole extras bundle so the same arguments are available next
 * time. A back press opens an exit dialog whose two buttons get listeners built with this
 * activity.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;

/**
 * 短信验证页面，承载ScapSmsFragment
 * 
 */
public class ScapSmsActivity extends BaseActivity {

    private Bundle extras;

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh fragment is built on every onCreate, and replaceFragment puts it in place of any
        // existing one.
        ScapSmsFragment scapSmsFragment = new ScapSmsFragment();
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
        } else {
            extras = savedInstanceState;
        }
        scapSmsFragment.setArguments(extras);
        replaceFragment(scapSmsFragment);
        showActionButton(new ScapSmsBackListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The extras bundle is copied into outState, so the same arguments come
        // back on recreation.
        if (extras != null) {
            outState.putAll(extras);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 短信验证退出提示框
     */
    final void showExitDialog() {
        // This local bundle shadows the extras field, so the saved arguments are not touched by
        // the dialog.
        Bundle extras = new Bundle();
        extras.putString("content",
                ResourceHelper.getStringById(PayStringRes.exit_dialog_content));
        extras.putString("leftTxt",
                ResourceHelper.getStringById(PayStringRes.exit_dialog_left));
        extras.putString("rightTxt",
                ResourceHelper.getStringById(PayStringRes.exit_dialog_right));
        CustomDialog.setLeftButtonText(extras,
                ResourceHelper.getStringById(PayStringRes.exit_dialog_left));
        CustomDialog.setRightButtonText(extras,
                ResourceHelper.getStringById(PayStringRes.exit_dialog_right));
        // Listeners are set through static CustomDialog methods and must be in place before
        // showDialog.
        CustomDialog.setLeftListener(new ScapSmsCloseDialogListener(this));
        CustomDialog.setRightListener(new ScapSmsCloseNoticeListener(this));
        CustomDialog.showDialog(getSupportFragmentManager(), extras);
    }

}
