/*
 * Hosts ScapInstallFragment, passing the launch extras as its arguments, and asks for confirmation
 * before leaving. No state is saved here; after recreation the arguments come from the Intent
 * again. A back press opens an exit dialog whose two buttons get listeners built with this
 * activity.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;

/**
 * 承载ScapInstallFragment的页面
 * 
 */
public class ScapInstallActivity extends BaseActivity {

    /**
     * 退出提示框
     */
    final void showExitDialog() {
        // The dialog gets the same exit strings under both the raw keys and the CustomDialog
        // setters.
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
        // Listeners are set through static CustomDialog methods before showDialog.
        CustomDialog.setLeftListener(new ScapInstallDialogDismissListener(this));
        CustomDialog.setRightListener(new ScapInstallExitListener(this));
        CustomDialog.showDialog(getSupportFragmentManager(), extras);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScapInstallFragment scapInstallFragment = new ScapInstallFragment();
        // The Intent extras are used even after recreation; the system keeps the launch Intent, so
        // the fragment gets the same arguments.
        scapInstallFragment.setArguments(getIntent().getExtras());
        replaceFragment(scapInstallFragment);

        showActionButton(new ScapInstallBackListener(this));
    }

}
