/*
 * Hosts CreditSmsFragment for credit-pay SMS verification and asks for confirmation before
 * leaving. onCreate gives the fragment the launch extras, or the saved state after recreation, as
 * its arguments, and onSaveInstanceState copies those extras back so the same arguments are
 * available next time. A back press opens an exit dialog whose two buttons get listeners built
 * with this activity.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;

/**
 * 短信验证activity
 * 
 */
public class CreditSmsActivity extends BaseActivity {

    private Bundle extras;

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new fragment is created on every onCreate, including after recreation, and
        // replaceFragment puts it in place of any existing one.
        CreditSmsFragment creditSmsFragment = new CreditSmsFragment();
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
        } else {
            extras = savedInstanceState;
        }
        // The fragment reads the "willPaymentResponse" parcelable from these arguments in its own
        // onCreate, so the bundle must contain it.
        creditSmsFragment.setArguments(extras);
        replaceFragment(creditSmsFragment);
        showActionButton(new CreditSmsBackClick(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The extras bundle is copied into outState, so the fragment arguments can
        // be rebuilt from it.
        if (extras != null) {
            outState.putAll(extras);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 短信验证退出提示框
     */
    final void showExitDialog() {
        // This local bundle shadows the extras field; it holds only dialog text, and the saved
        // arguments are left untouched.
        Bundle extras = new Bundle();
        extras.putString("content",
                ResourceHelper.getStringById(PayStringRes.exit_dialog_content));
        extras.putString("leftTxt",
                ResourceHelper.getStringById(PayStringRes.exit_dialog_left));
        extras.putString("rightTxt",
                ResourceHelper.getStringById(PayStringRes.exit_dialog_right));
        // The button labels are placed both under the raw "leftTxt"/"rightTxt" keys and through
        // the CustomDialog setters, using the same strings.
        CustomDialog.setLeftButtonText(extras,
                ResourceHelper.getStringById(PayStringRes.exit_dialog_left));
        CustomDialog.setRightButtonText(extras,
                ResourceHelper.getStringById(PayStringRes.exit_dialog_right));
        // Listeners are set through static CustomDialog methods before showDialog, so they must be
        // set again before each show.
        CustomDialog.setLeftListener(new CreditSmsDialogClick(this));
        CustomDialog.setRightListener(new CreditSmsConfirmClick(this));
        CustomDialog.showDialog(getSupportFragmentManager(), extras);
    }

}
