/*
 * Hosts the add-card flow. onCreate keeps the cashier bean from the intent extras and shows
 * QPayAddCardFragment with those same extras. Back presses first pop any fragment back-stack
 * entry. With an empty stack, an account that is not activated gets a two-button dialog, and an
 * activated one simply finishes.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.AccountInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;

/**
 * 银行卡填写页
 *
 */
public class QPayFirstActivity extends BaseActivity {
    CashierResponseInfoBean cashierBean;

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Inner pages are popped first, so the activation check runs only on the first page.
        if (fragmentManager.getBackStackEntryCount() != 0) {
            fragmentManager.popBackStack();
        } else if (cashierBean != null) {
            // Assumes the account list is non-empty; only its first entry is checked.
            AccountInfoBean eppAccountUserInfo = (AccountInfoBean) cashierBean.getEppAccountUserInfoList().get(0);
            // 收银台判断是否激活
            boolean activated = eppAccountUserInfo.isIsActivate();
            if (!activated) {
                Bundle bundle = new Bundle();
                bundle.putString("content", ResourceHelper.getStringById(PayStringRes.inactiveDialogContent));
                bundle.putString("leftTxt", ResourceHelper.getStringById(PayStringRes.inactiveDialogLeftText));
                bundle.putString("rightTxt", ResourceHelper.getStringById(PayStringRes.inactiveDialogRightText));
                // The button texts go into the bundle twice: under leftTxt and rightTxt, and again
                // through the CustomDialog setters.
                CustomDialog.setLeftButtonText(bundle, ResourceHelper.getStringById(PayStringRes.inactiveDialogLeftText));
                CustomDialog.setRightButtonText(bundle, ResourceHelper.getStringById(PayStringRes.inactiveDialogRightText));
                CustomDialog.setRightListener(new ActivityDialogDismissListener(this));
                CustomDialog.setLeftListener(new ActivityDialogMessageListener(this));
                CustomDialog.showDialog(getSupportFragmentManager(), bundle);
            } else {
                finish();
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must be non-null here, or this call throws.
        cashierBean = getIntent().getExtras().getParcelable("cashierBean");
        QPayAddCardFragment fragment = new QPayAddCardFragment();
        fragment.setArguments(getIntent().getExtras());
        replaceFragment(fragment, QPayAddCardFragment.class.getSimpleName(), false);
        // Shows the action button with a null listener.
        showActionButton((View.OnClickListener) null);
    }
}
