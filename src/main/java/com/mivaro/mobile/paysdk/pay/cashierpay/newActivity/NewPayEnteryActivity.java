/*
 * Entry screen for the cashier pay flow. On a fresh start it reads a CashierResponseInfoBean from
 * the launching Intent, appends an add-card entry to the pay-mode list and sorts the list. Then,
 * depending on whether the first account is activated, it either shows NewPayFragment for one
 * channel, shows the channel list, or starts QPayFirstActivity and finishes. A missing Intent,
 * extras or bean aborts the session with CashierStep.ERROR. currentFragmentTag records the last
 * fragment shown, and onSaveInstanceState saves it with the bean so onCreate can rebuild the same
 * screen. onActivityResult and onNewIntent later update the security data or swap in a new channel
 * list.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.AnimRes;
import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.cashierpay.PayBaseSheetActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.AccountInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SpecialSecurityInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.NewPayChannelFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.NewPayFragment;
import com.mivaro.mobile.paysdk.pay.common.PayState;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.backpress.CashierFragmentUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPayFirstActivity;

import java.util.ArrayList;
import java.util.Collections;

public class NewPayEnteryActivity extends PayBaseSheetActivity {
    private CashierResponseInfoBean cashierBean;
    private ArrayList<PayChannelInfoBean> payModes;
    /**
     * Holds the simple class name of the last fragment shown by showNewPayFragment,
     * showChannelFragment or onNewIntent, or "" before any of them. It is saved as "restoreTag".
     */
    private String currentFragmentTag = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cashierBean = savedInstanceState
                    .getParcelable("cashierBean");
            // restoreTag holds either "payFrist", when the first account was not activated at save
            // time, or a fragment tag.
            currentFragmentTag = savedInstanceState.getString("restoreTag");
            // The literal must match onSaveInstanceState. In that case QPayFirstActivity is
            // started again.
            if ("payFrist".equals(currentFragmentTag)) {
                openQPayFirst();
            } else if (getSupportFragmentManager().findFragmentByTag(currentFragmentTag) != null) {
                if (getSupportFragmentManager().findFragmentByTag(currentFragmentTag) instanceof NewPayChannelFragment) {
                    showChannelFragment();
                } else if (getSupportFragmentManager().findFragmentByTag(currentFragmentTag) instanceof NewPayFragment) {
                    showNewPayFragment(getSupportFragmentManager().findFragmentByTag(currentFragmentTag)
                            .getArguments().getInt("checkedModel"));
                }
            }
        } else {
            // 走标准流程
            if (getIntent() != null) {
                if (getIntent().getExtras() != null) {
                    cashierBean = getIntent().getExtras().getParcelable("cashierBean");
                    if (cashierBean != null) {
                        // The add-card entry is appended to the list from getPayModeStamp, and the
                        // list is sorted in place by PayChannelInfoBean's natural order. Every
                        // "checkedModel" index later refers to this sorted list.
                        payModes = cashierBean.getPayModeStamp();
                        // The add-card entry is marked usable, carries the bean's notice when that
                        // notice is non-empty, and has pay type code "2007". The second search
                        // below uses that code to skip it.
                        PayChannelInfoBean addCardBean = new PayChannelInfoBean();
                        addCardBean.setIsUsable(true);
                        addCardBean.setName("+添加新卡");
                        if (!TextUtils.isEmpty(cashierBean.getNotice())) {
                            addCardBean.setBankNotice(cashierBean.getNotice());
                        }
                        addCardBean.setPayTypeCode("2007");
                        payModes.add(addCardBean);
                        Collections.sort(payModes);
                        // Only the first entry of getEppAccountUserInfoList is consulted, so the
                        // list needs at least one element. It is cast to AccountInfoBean.
                        if (((AccountInfoBean) cashierBean.getEppAccountUserInfoList().get(0))
                                .isIsActivate()) {
                            /**
                             * 有默认选中的渠道时，直接显示该渠道的支付界面
                             */
                            for (int i = 0; i < payModes.size(); i++) {
                                // First pass: the first channel flagged as checked wins. Its index
                                // is shown, and the return skips the later passes.
                                if (payModes.get(i).isIsChecked()) {
                                    showNewPayFragment(i);
                                    return;
                                }
                            }

                            /**
                             * 否则显示第一个可用渠道（不含添加新卡）的支付界面
                             */
                            for (int i = 0; i < payModes.size(); i++) {
                                // Second pass: this takes the first usable channel whose code is
                                // not "2007". For example, a sorted list of [unusable A, usable B,
                                // add-card] yields index 1.
                                if (payModes.get(i).isIsUsable() && !payModes.get(i).getPayTypeCode().equals("2007")) {
                                    showNewPayFragment(i);
                                    return;
                                }
                            }
                            /**
                             * 没有可用的支付渠道时，跳转到渠道选择页面
                             */
                            for (int i = 0; i < payModes.size(); i++) {
                                // Reached only when no channel is checked and no usable channel
                                // other than add-card exists. Each usable entry found sets the
                                // status code and shows the channel list.
                                if (payModes.get(i).isIsUsable()) {
                                    PayState.statusCode = 1001;
                                    showChannelFragment();
                                }
                            }


                        } else {
                            // For an inactive account the status code is set, QPayFirstActivity is
                            // started and this activity finishes, so it does not remain beneath.
                            PayState.statusCode = 1001;
                            openQPayFirst();
                            finish();
                        }
                    } else {
                        PayFlowHelper.abortPaySession(CashierStep.ERROR);
                    }
                } else {
                    PayFlowHelper.abortPaySession(CashierStep.ERROR);
                }
            } else {
                PayFlowHelper.abortPaySession(CashierStep.ERROR);
            }
        }
    }

    /**
     * The arguments carry the bean, the index into the sorted payModes and isFirst=true. The tag
     * is recorded before the replace so that save and restore can find this fragment.
     */
    private void showNewPayFragment(int position) {
        Bundle args = new Bundle();
        args.putParcelable("cashierBean",
                cashierBean);
        args.putInt("checkedModel", position);
        args.putBoolean("isFirst", true);
        NewPayFragment fragment = new NewPayFragment();
        fragment.setArguments(args);
        currentFragmentTag = NewPayFragment.class.getSimpleName();
        EpaLog.logInfoWithTag("jone", "FRAGMENTTAG" + currentFragmentTag);
        replaceFragmentWithAnimation(fragment, NewPayFragment.class.getSimpleName(),
                AnimRes.DEFAULT_ANIM);
    }

    /**
     * Passes the same bean under "cashierBean". This method does not finish the activity; the
     * fresh-start path calls finish separately.
     */
    private void openQPayFirst() {
        Intent intent = new Intent(NewPayEnteryActivity.this, QPayFirstActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashierBean", cashierBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showChannelFragment() {
        Bundle args = new Bundle();
        args.putParcelable("cashierBean",
                cashierBean);
        // Here checkedModel is 1001 rather than an index into payModes.
        args.putInt("checkedModel", 1001);
        NewPayChannelFragment fragment = new NewPayChannelFragment();
        fragment.setArguments(args);
        currentFragmentTag = NewPayChannelFragment.class.getSimpleName();
        replaceFragmentWithAnimation(fragment, NewPayChannelFragment.class.getSimpleName(),
                AnimRes.DEFAULT_ANIM);
    }


    @Override
    public void onBackPressed() {
        if (!CashierFragmentUtils.isNewPayFragmentShowing(this)) {
            PayFlowHelper.abortPaySession(CashierStep.CANCEL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11: 特殊安全校验的请求码
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getParcelableExtra("specialSecurityInfoBean") != null) {
                    SpecialSecurityInfoBean securityInfoBean = data.getParcelableExtra("specialSecurityInfoBean");
                    cashierBean.setSecurity(securityInfoBean.getSecurity());
                    // The security value from the check is copied into the bean, and the top
                    // back-stack entry is popped. If the fragment under the current tag is a
                    // NewPayFragment, verification is then restarted with true.
                    getSupportFragmentManager().popBackStack();
                    if (getSupportFragmentManager().findFragmentByTag(currentFragmentTag) instanceof NewPayFragment) {
                        ((NewPayFragment) getSupportFragmentManager().findFragmentByTag(currentFragmentTag)).startVerification(true);
                    }

                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // At most one back-stack entry is popped. A channel list is then shown using the
        // "checkedModel" value from the new Intent's extras, which must therefore be present.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
        Bundle args = new Bundle();
        args.putParcelable("cashierBean",
                cashierBean);
        args.putInt("checkedModel", intent.getExtras().getInt("checkedModel"));
        NewPayChannelFragment fragment = new NewPayChannelFragment();
        fragment.setArguments(args);
        currentFragmentTag = NewPayChannelFragment.class.getSimpleName();
        replaceFragmentWithAnimation(fragment, NewPayChannelFragment.class.getSimpleName(),
                AnimRes.DEFAULT_ANIM);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        EpaLog.logInfoWithTag("jone", "onSaveInstanceState");
        outState.putParcelable("cashierBean", cashierBean);
        // This mirrors onCreate's check of the first account. When that account is inactive,
        // "payFrist" is saved so that recreation reopens QPayFirstActivity instead of looking up a
        // fragment.
        if (!((AccountInfoBean) cashierBean.getEppAccountUserInfoList().get(0)).isIsActivate()) {
            outState.putString("restoreTag", "payFrist");
        } else {
            outState.putString("restoreTag", currentFragmentTag);
        }
    }
}
