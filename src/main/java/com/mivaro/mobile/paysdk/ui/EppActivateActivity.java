/*
 * Hosts the Epp account activation flow. onCreate reads the first account's user name from the
 * shared prepare response. If the name contains "@", it opens phone binding first; otherwise it
 * opens password setting. The chosen page gets the intent extras as arguments, with cellPhoneNum
 * and an empty code added. Back pops one page at a time, and at the first page it asks through a
 * two-button CustomDialog whether to leave. An SmsTaskRequest is created here and cancelled in
 * onDestroy.
 */
package com.mivaro.mobile.paysdk.ui;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.BaseActivity;
import com.mivaro.mobile.paysdk.CustomDialog;
import com.mivaro.mobile.paysdk.StringIds;
import com.mivaro.mobile.paysdk.core.net.RequestManager;
import com.mivaro.mobile.paysdk.model.sdk.CashierPrepareResponseBean;
import com.mivaro.mobile.paysdk.model.sdk.EppAccountUserInfoBean;
import com.mivaro.mobile.paysdk.ui.request.SmsTaskRequest;
import com.mivaro.mobile.paysdk.utils.ResourceUtils;

public class EppActivateActivity extends BaseActivity {

    SmsTaskRequest requestTask;
    CashierPrepareResponseBean prepareBean;
    private String userName;
    private Bundle extras;

    final void showExitDialog() {
        // The button labels go into the bundle both under the leftTxt/rightTxt keys and through
        // the CustomDialog helpers. The two click listeners are registered through static
        // CustomDialog calls before showDialog.
        Bundle args = new Bundle();
        args.putString("content", ResourceUtils.getString(StringIds.epp_activate_exit_tip));
        args.putString("leftTxt", ResourceUtils.getString(StringIds.epp_activate_exit_left));
        args.putString("rightTxt", ResourceUtils.getString(StringIds.epp_activate_exit_right));
        CustomDialog.putLeftButtonText(args, ResourceUtils.getString(StringIds.epp_activate_exit_left));
        CustomDialog.putRightButtonText(args, ResourceUtils.getString(StringIds.epp_activate_exit_right));
        CustomDialog.setLeftClickListener(new EppExitLeftListener(this));
        CustomDialog.setRightClickListener(new EppExitRightListener(this));
        CustomDialog.showDialog(getSupportFragmentManager(), args);
    }

    @Override
    public void onBackPressed() {
        // Back first pops pages added on top, such as the SMS step over phone binding. Only at the
        // first page does it show the exit dialog.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        prepareBean = CashierPrepareResponseBean.getInstance();
        // The list must be non-empty, and only its first account is used.
        userName = ((EppAccountUserInfoBean) prepareBean.getEppAccountUserInfoList().get(0)).getUserName();
        // extras must be non-null. cellPhoneNum is copied from retainPhoneNo, and code starts
        // empty, before either page reads these arguments.
        extras.putString("cellPhoneNum", extras.getString("retainPhoneNo"));
        extras.putString("code", "");
        // An "@" in the name is taken to mean the account has no phone number yet, so phone
        // binding comes before setting a password. A recreated activity keeps the page that the
        // fragment manager restored.
        if (savedInstanceState == null && userName.contains("@")) {
            EppBindPhoneFragment eppFragment = new EppBindPhoneFragment();
            eppFragment.setArguments(extras);
            replaceFragment(eppFragment, null, false);
        } else if (savedInstanceState == null) {
            EppSetPasswordFragment eppFragment = new EppSetPasswordFragment();
            eppFragment.setArguments(extras);
            replaceFragment(eppFragment, null, false);
        }
        // The request object is created on every onCreate, including after recreation, because
        // onDestroy cancels it.
        this.requestTask = new SmsTaskRequest();
        showBackButton(new EppActivateBackListener(this));
    }

    @Override
    protected void onDestroy() {
        if (this.requestTask != null) {
            RequestManager.getInstance().cancel(this.requestTask);
        }
        super.onDestroy();
    }
}
