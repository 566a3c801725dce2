/*
 * Hosts the activation flow: it picks the mobile number, shows either the phone-binding screen or
 * the password screen first, and guards the back key. Back first lets the password screen step
 * back from confirmation; otherwise a dialog asks whether to abandon. The leave listener reads the
 * extras and request fields held here, and the request is cancelled on destroy.
 */
package com.mivaro.mobile.paysdk.pay.activation;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.qpayfirst.net.QuickPayRequest;

/**
 * 激活验证
 *
 */
public class EppActivateActivity extends com.mivaro.mobile.paysdk.pay.common.BaseActivity {
    /**
     * Intent extras, handed as arguments to the first fragment and read by the leave listener.
     */
    Bundle extras;
    @Override
    public void onBackPressed() {
        EppSetPasswordFragment epa = (EppSetPasswordFragment) fragmentManager.findFragmentByTag(EppSetPasswordFragment.class.getSimpleName());
        // Back only steps the password screen from confirm to first entry; in every other case the
        // dialog is shown and the default back handling is never called.
        if(epa == null||!epa.revertToFirstStep()) {
            Bundle bundle = new Bundle();
            bundle.putString("content", "尚未设置完成，是否放弃当前操作?");
            bundle.putString("leftTxt", ResourceHelper.getStringById(PayStringRes.backDialogLeftButton));
            bundle.putString("rightTxt", ResourceHelper.getStringById(PayStringRes.backDialogRightButton));
            CustomDialog.setLeftButtonText(bundle, ResourceHelper.getStringById(PayStringRes.backDialogLeftButton));
            CustomDialog.setRightButtonText(bundle, ResourceHelper.getStringById(PayStringRes.backDialogRightButton));
            CustomDialog.setLeftListener(new DismissDialogListener(this));
            CustomDialog.setRightListener(new LeaveDialogListener(this));
            CustomDialog.showDialog(getSupportFragmentManager(), bundle);
        }
    }

    QuickPayRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        // A user name without "@" is used as the mobile number itself; otherwise the separate
        // mobileNo extra is used. A missing userName extra throws here.
        if (!extras.getString("userName").contains("@")) {
            extras.putString("activateMobileNo", extras.getString("userName"));
        }else {
            extras.putString("activateMobileNo", extras.getString("mobileNo"));
        }
        extras.putString("code", "");
        // On recreation the fragment manager restores the existing fragment, so fragments are only
        // added on first creation.
        if (savedInstanceState == null) {
        if (extras.getString("userName").contains("@")) {
            // Email users flagged isBindPhone or isNeedBankPhone skip binding and go straight to
            // the password screen.
            if ((extras.getBoolean("isBindPhone") || extras.getBoolean("isNeedBankPhone"))) {
                EppSetPasswordFragment epa = new EppSetPasswordFragment();
                epa.setArguments(extras);
                replaceFragment(epa, EppSetPasswordFragment.TAG, true);
            } else {
                EppBindPhoneFragment epf = new EppBindPhoneFragment();
                epf.setArguments(extras);
                replaceFragment(epf);
            }
        } else {
            EppSetPasswordFragment epf = new EppSetPasswordFragment();
            epf.setArguments(extras);
            replaceFragment(epf, EppSetPasswordFragment.TAG, true);
        }
        }
        // Kept so the leave listener can cancel the contract through it.
        request = new QuickPayRequest();
        hideActionButton();
    }

    @Override
    protected void onDestroy() {
        if (request != null) {
            RequestManager.getInstance().cancel(request);
        }
        super.onDestroy();
    }
}
