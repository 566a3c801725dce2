/*
 * Hosts the first-time quick-pay flow: onCreate keeps the cashier bean from the launching intent
 * and installs QPayAddCardFragment with the same extras as its arguments. Back presses pop the
 * fragment back stack first, and only at its root does the activity choose between finishing and
 * asking for confirmation.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.os.Bundle;
import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.base.BaseActivity;
import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.AccountInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierResponseInfoBean;

/**
 * 充值闪付门户
 */
public class QPayFirstActivity extends BaseActivity {

    private CashierResponseInfoBean cashierBean;

    @Override
    public void onBackPressed() {

        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (null != cashierBean) {
                // At the root, an inactive first account opens a quit dialog whose left and right
                // buttons get DialogDismissListener and DialogAbortListener; an active one
                // finishes at once. With no cashier bean the press does nothing.
                if (!((AccountInfoBean) cashierBean.getAccountInfos().get(0)).isActive()) {
                    Bundle arguments = new Bundle();
                    arguments.putString("content", com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils.getString(com.mivaro.mobile.rechargepaysdk.pay.StringRes.quit_confirm_content));
                    arguments.putString("leftTxt", com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils.getString(com.mivaro.mobile.rechargepaysdk.pay.StringRes.quit_dialog_left));
                    arguments.putString("rightTxt", com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils.getString(com.mivaro.mobile.rechargepaysdk.pay.StringRes.quit_dialog_right));
                    // Button texts are set both as Bundle keys and through the CustomDialog
                    // setters.
                    CustomDialog.setLeftButtonText(arguments, com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils.getString(com.mivaro.mobile.rechargepaysdk.pay.StringRes.quit_dialog_left));
                    CustomDialog.setRightButtonText(arguments, com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils.getString(com.mivaro.mobile.rechargepaysdk.pay.StringRes.quit_dialog_right));
                    CustomDialog.setLeftClickListener(new DialogDismissListener(this));
                    CustomDialog.setRightClickListener(new DialogAbortListener(this));
                    CustomDialog.showDialog(getSupportFragmentManager(), arguments);
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // getExtras() must be non-null here; the same extras become the fragment's arguments
        // below.
        cashierBean = getIntent().getExtras().getParcelable("cashierBean");
        QPayAddCardFragment fragment = new QPayAddCardFragment();
        fragment.setArguments(getIntent().getExtras());
        replaceFragment(fragment, QPayAddCardFragment.class.getSimpleName(), false);
        setBackListener((View.OnClickListener) null);
    }
}
