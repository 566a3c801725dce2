/*
 * Routes the coupon-query outcome to the next screen of the host fragment's activity. It does
 * nothing when ActivityUtils reports that activity unavailable. On success, a PayBaseSheetActivity
 * host gets a NewPaySuccessFragment pushed onto its back stack, while any other host launches
 * VirtualTicketRestitutionActivity and finishes itself. On error, the password-reset flow's
 * success page opens instead, fed from the same bundle.
 */
package com.mivaro.mobile.paysdk.pay.virtual_ticket.restitution.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mivaro.mobile.paysdk.pay.cashierpay.PayBaseSheetActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.NewPaySuccessFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.password.verify.PwdResetFlow;
import com.mivaro.mobile.paysdk.pay.virtual_ticket.restitution.ui.VirtualTicketRestitutionActivity;

/**
 * RestitutionResultCallback
 */
final class RestitutionResultCallback implements RestitutionCallback {
    /**
     * 发起查询的Fragment
     */
    final Fragment fragment;

    /**
     * 传给结果页面的参数
     */
    final Bundle arguments;

    /**
     * 所属的RestitutionManager
     */
    final RestitutionManager manager;

    /**
     * Instantiates a new virtual ticket restitution result callback.
     *
     * @param manager
     * @param fragment
     * @param bundle
     */
    RestitutionResultCallback(final RestitutionManager manager, final Fragment fragment,
                              final Bundle bundle) {
        this.manager = manager;
        this.fragment = fragment;
        this.arguments = bundle;
    }

    /**
     * This method is called back to indicate that result has been completed successfully.
     *
     * @param couponAmount the discount amount
     **/
    @Override
    public void onSuccess(String couponAmount, String couponName) {
        if (!ActivityUtils.isActivityUnavailable(fragment.getActivity(), fragment)) {
            if (fragment.getActivity() instanceof PayBaseSheetActivity) {
                NewPaySuccessFragment newPaySuccessFragment = new NewPaySuccessFragment();
                // The caller's bundle itself is modified here, so the added "amount" and
                // "couponName" keys stay in it after the fragment is shown.
                arguments.putString("amount", couponAmount);
                arguments.putString("couponName", couponName);
                newPaySuccessFragment.setArguments(arguments);
                ((PayBaseSheetActivity) fragment.getActivity()).addFragmentToBackStack(newPaySuccessFragment,
                        NewPaySuccessFragment.class.getSimpleName());
            } else {
                Intent intent = new Intent(fragment.getActivity(), VirtualTicketRestitutionActivity.class);
                intent.putExtra("amount", couponAmount);
                intent.putExtra("couponName", couponName);
                // The bundle is merged after the two extras, so an "amount" or "couponName" key
                // already in it would replace the values just put.
                intent.putExtras(arguments);
                fragment.startActivity(intent);
                // The host is finished right after the result page starts, so Back from that page
                // does not return to it.
                fragment.getActivity().finish();
            }
        }
    }

    /**
     * This method is called back to indicate that error has happened.
     **/
    @Override
    public void onError() {
        //查询优惠券失败
        EpaLog.logDebugLong("dev", "VirtualTicketRestitutionManager--onErrorHappened 失败");
        if (!ActivityUtils.isActivityUnavailable(fragment.getActivity(), fragment)) {

            PwdResetFlow flow = new PwdResetFlow();
            // Absent flags default to isFirstSimplePwd true and isPayPwd false, the same defaults
            // the result activity uses when it decides where to go next.
            flow.openSuccessPage(fragment.getActivity(), arguments.getString("uuid"), arguments.getBoolean("isFirstSimplePwd", true), arguments.getBoolean("isPayPwd"), arguments);

        }
    }


}
