/*
 * Opens the recharge cashier from a parceled cashier response and decides which screen the user
 * sees first. onCreate appends an add-card entry to the channel list and sorts it. It then hands
 * off to the first-time quick-pay activity, opens the pay fragment on a chosen channel index, or
 * opens the channel picker. A result for request code 11 writes updated security settings into
 * cashierBean and redraws the pay page. Back presses go to the newest fragment in ActivityStack
 * first.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.kernel.password.model.SecurityInfoBean;
import com.mivaro.mobile.paysdk.kernel.password.model.SpecialSecurityInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.AnimationRes;
import com.mivaro.mobile.rechargepaysdk.pay.ActivityStack;
import com.mivaro.mobile.rechargepaysdk.pay.PayStatus;
import com.mivaro.mobile.rechargepaysdk.pay.base.CashierBaseAcitivty;
import com.mivaro.mobile.rechargepaysdk.pay.base.RechargeBaseFragment;
import com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment.RechargeChannelFragment;
import com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment.RechargePayFragment;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.AccountInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierResponseInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.PayChannelInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.QPayFirstActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RechargeHomeActivity extends CashierBaseAcitivty {
    /**
     * Read once in onCreate and passed under the key "cashierBean" to every fragment and to the
     * quick-pay activity; onActivityResult updates its security info.
     */
    private CashierResponseInfoBean cashierBean;
    /**
     * Channel list from cashierBean with the add-card entry appended and the list sorted; every
     * checkedModel index passed on refers to a position in this sorted list.
     */
    private ArrayList<PayChannelInfoBean> payChannels;
    private Bundle intentExtras;

    /**
     * Replaces the current fragment with the pay page, slid in, with the channel at checkedModel
     * preselected; the class-name tag lets onActivityResult find it again.
     */
    private void showPayFragment(int checkedModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashierBean", this.cashierBean);
        bundle.putInt("checkedModel", checkedModel);
        RechargePayFragment payFragment = new RechargePayFragment();
        payFragment.setArguments(bundle);
        replaceFragmentAnimated(payFragment, RechargePayFragment.class.getSimpleName(), AnimationRes.slideIn);
    }

    /**
     * Finishing right after starting QPayFirstActivity removes this activity, so going back from
     * quick pay does not return here.
     */
    private void jumpToQPayFirst() {
        Intent intent = new Intent(this, QPayFirstActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashierBean", this.cashierBean);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 11 returning RESULT_OK (-1) with a special security bean
        // attached; any other result gets only the superclass handling.
        if (requestCode == 11 && resultCode == -1 && data != null && data.getParcelableExtra("specialSecurityInfoBean") != null) {
            SecurityInfoBean securityInfoBean = ((SpecialSecurityInfoBean) data.getParcelableExtra("specialSecurityInfoBean")).getSecurity();
            // Copies four flags and the jot amount from the returned bean into the cashier's
            // security info, so later pay pages read the new settings.
            this.cashierBean.getSecurityInfo().setFaceFreePwd(securityInfoBean.isIsFaceFreePwd());
            this.cashierBean.getSecurityInfo().setFirstSimplePwd(securityInfoBean.isIsFirstSimplePwd());
            this.cashierBean.getSecurityInfo().setOpenJotPay(securityInfoBean.isIsOpenJotPay());
            this.cashierBean.getSecurityInfo().setOpenPhonePwd(securityInfoBean.isIsOpenPhonePwd());
            this.cashierBean.getSecurityInfo().setJotAmount(securityInfoBean.getJotAmount());
            // Pops the top back-stack entry first; the pay page is redrawn only if a fragment with
            // the pay fragment's tag is still found.
            getSupportFragmentManager().popBackStack();
            if (getSupportFragmentManager().findFragmentByTag(RechargePayFragment.class.getSimpleName()) instanceof RechargePayFragment) {
                RechargePayFragment reChargePayFragment = (RechargePayFragment) getSupportFragmentManager().findFragmentByTag(RechargePayFragment.class.getSimpleName());
                reChargePayFragment.showPayPage(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        getSupportFragmentManager();
        ActivityStack.getInstance();
        List<Fragment> list = ActivityStack.fragments;
        // The activity handles back itself only when the list is null or empty, or when the newest
        // fragment's isBackHandled returns false; the cast requires every entry to be a
        // RechargeBaseFragment.
        if (list == null || list.size() <= 0 || !((RechargeBaseFragment) list.get(list.size() - 1)).isBackHandled()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.intentExtras = getIntent().getExtras();
        this.cashierBean = (CashierResponseInfoBean) this.intentExtras.getParcelable("cashierBean");
        // With no cashier data there is nothing to show, so the payment ends as FAILURE and setup
        // stops.
        if (this.cashierBean == null) {
            PayNavigator.finishPayment(PayStatus.FAILURE);
            return;
        }
        this.payChannels = this.cashierBean.getPayChannels();
        // Extra entry for adding a new card, identified by channel code "2007"
        PayChannelInfoBean addChannel = new PayChannelInfoBean();
        addChannel.makeDefault();
        addChannel.setChannelType("+添加新卡");
        if (!TextUtils.isEmpty(this.cashierBean.getMerchantCode())) {
            addChannel.setSessionToken(this.cashierBean.getMerchantCode());
        }
        addChannel.setChannelCode("2007");
        if (this.payChannels != null) {
            this.payChannels.add(addChannel);
            Collections.sort(this.payChannels);
        }
        // No list, or size 1 (only the add-card entry), sends the user to first-time quick pay.
        if (this.payChannels == null || this.payChannels.size() == 1) {
            jumpToQPayFirst();
        } else if (!((AccountInfoBean) this.cashierBean.getAccountInfos().get(0)).isActive()) {
            jumpToQPayFirst();
        } else {
            // The first pass picks the first enabled channel in sorted order. Example: [A
            // disabled, B enabled, add-card] opens the pay page with checkedModel 1.
            int index = 0;
            while (true) {
                if (index < this.payChannels.size()) {
                    PayChannelInfoBean bean = this.payChannels.get(index);
                    if (bean.isEnabled()) {
                        Logger.info("默认支付方式支付加载");
                        showPayFragment(index);
                        break;
                    }
                    index++;
                } else {
                    // Reached only when no channel is enabled. The second pass opens the pay page
                    // on the first default channel that is not "2007".
                    boolean isDefalse = true;
                    int index2 = 0;
                    while (true) {
                        if (index2 < this.payChannels.size()) {
                            PayChannelInfoBean bean2 = this.payChannels.get(index2);
                            if (!bean2.isDefaultChannel() || "2007".equals(bean2.getChannelCode())) {
                                isDefalse = false;
                            } else {
                                Logger.info("支付加载");
                                showPayFragment(index2);
                                break;
                            }
                            // A match breaks out before this check, so isDefalse is false whenever
                            // it is reached. Reaching the last index opens the channel picker with
                            // checkedModel 1001 and the keyboard hidden.
                            if (index2 == this.payChannels.size() - 1 && !isDefalse) {
                                Bundle args = new Bundle();
                                args.putInt("checkedModel", 1001);
                                args.putParcelable("cashierBean", this.cashierBean);
                                args.putBoolean("isKeyboardShow", false);
                                RechargeChannelFragment channelFragment = new RechargeChannelFragment();
                                channelFragment.setArguments(args);
                                replaceFragmentAnimated(channelFragment, RechargeChannelFragment.class.getSimpleName(), AnimationRes.slideIn);
                                break;
                            }
                            index2++;
                        } else {
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Drops the top back-stack entry, if there is one, before the channel picker is added.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
        Bundle bundle = new Bundle();
        // The new intent must carry extras; its checkedModel (0 when absent) picks the selected
        // channel, while the cashier data is still the one read in onCreate.
        bundle.putInt("checkedModel", intent.getExtras().getInt("checkedModel"));
        bundle.putParcelable("cashierBean", this.cashierBean);
        bundle.putBoolean("isKeyboardShow", false);
        RechargeChannelFragment channelFragment = new RechargeChannelFragment();
        channelFragment.setArguments(bundle);
        addFragment(channelFragment, RechargeChannelFragment.class.getSimpleName());
    }
}
