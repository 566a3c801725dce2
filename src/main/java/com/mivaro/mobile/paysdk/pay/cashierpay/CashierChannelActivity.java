/*
 * Chooses the first cashier screen from the CashierResponseInfoBean passed in the intent extras.
 * onCreate checks the bean and the order total, then subtracts any sale amount. It marks each pay
 * channel usable or not against its balance. It then preselects a channel in CashierPayFragment,
 * shows the unchecked channel list, or starts QPayFirstActivity. Those fragments replace the
 * container without a back stack entry, so onBackPressed aborts the session when the stack is
 * empty and pops it otherwise, while onNewIntent resets the screen to the unchecked list.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.paysdk.pay.cashierpay.fragment.CashierPayFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.fragment.CashierUnCheckedFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.config.CashierConfig;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPayFirstActivity;

import java.util.ArrayList;

/**
 * 收银台Activity 根据不同的情况,新增不同的Fragment添加到AC堆栈中
 */
public class CashierChannelActivity extends BaseDialogActivity {
    /**
     * Parsed once in onCreate and handed to every fragment and activity started from here, as the
     * "cashierBean" argument or extra.
     */
    private CashierResponseInfoBean cashierBean;
    private ArrayList<PayChannelInfoBean> payChannels;
    /**
     * Order total parsed from getTotalFee, less the first sales mode's getOrderSaleAmount when
     * that parses; each channel balance is compared with it.
     */
    private long payAmount;
    private SalesModeBean salesMode;

    private TextView hintView;

    @Override
    public void onBackPressed() {
        // An open protocol popup in the pay fragment is dismissed first and uses up the back
        // press, so back does not also leave the screen.
        if (getSupportFragmentManager().findFragmentByTag(CashierPayFragment.class.getSimpleName()) != null) {
            CashierPayFragment payFragment = (CashierPayFragment) getSupportFragmentManager().findFragmentByTag(
                    CashierPayFragment.class.getSimpleName());
            if (payFragment.isProtocolPopupShowing()) {
                payFragment.dismissProtocolPopup();
                return;
            }

        }
        // The first cashier screen is added without a back stack entry, so a count of 0 means back
        // would leave the cashier, and the session is aborted as ABORT instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            PayFlowHelper.abortPaySession(CashierStep.ABORT);
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        EpaLog.logDebugLong("jone", "oncreat CashierChannelActivity");
        // Missing extras or a missing bean end the session as FAILURE before any view is looked
        // up. The user name is recorded from the first account entry only when logging is enabled
        // and the list is not empty.
        if (bundle != null && bundle.getParcelable("cashierBean") != null) {
            cashierBean = bundle.getParcelable("cashierBean");
            if (CashierConfig.getInstance().isLoggingEnabled() && cashierBean != null && cashierBean.getEppAccountUserInfoList() != null
                    && cashierBean.getEppAccountUserInfoList().size() > 0) {
                CashierSession.getInstance().setUserName(cashierBean.getEppAccountUserInfoList().get(0).getUserName());
            }
        } else {
            PayFlowHelper.abortPaySession(CashierStep.FAILURE);
            return;
        }
        if (cashierBean.getOrderInfo() != null) {
            try {
                // A total fee that is not a whole number, such as "12.50", throws here and aborts
                // the session as FAILURE.
                payAmount = Long.parseLong(cashierBean.getOrderInfo().getTotalFee());
            } catch (NumberFormatException e) {
                //交易金额有误抛异常，统一处理
                PayFlowHelper.abortPaySession(CashierStep.FAILURE);
                return;
            }
        } else {
            PayFlowHelper.abortPaySession(CashierStep.FAILURE);
            return;
        }
        payChannels = cashierBean.getPayModeStamp();
        // Only the first sales mode entry is used.
        if (cashierBean != null && cashierBean.getSalesModeStamp() != null && cashierBean.getSalesModeStamp().size() > 0) {
            salesMode = cashierBean.getSalesModeStamp().get(0);
        }
        hintView = (TextView) findViewById(IdRes.hintText);
        // A null or empty channel list skips both list screens and goes straight to
        // QPayFirstActivity.
        if (payChannels == null) {
            startQPayFirst();
        } else if (payChannels != null && payChannels.size() == 0) {
            /**
             * 没有返回支付方式,则跳转至去快捷支付流程
             */
            startQPayFirst();
        } else if (payChannels != null && payChannels.size() != 0) {
            //先循环遍历数据,计算出每种支付方式的可用标识符
            try {
                try {
                    if (salesMode != null) {
                        // A sale amount that fails to parse is ignored and the full total is kept;
                        // for example, a total of "10000" and a sale amount of "500" give a
                        // payAmount of 9500.
                        payAmount -= Long.parseLong(salesMode.getOrderSaleAmount());
                    }
                } catch (NumberFormatException e) {
                    //忽略
                }


                for (int i = 0; i < payChannels.size(); i++) {
                    PayChannelInfoBean channelInfo = payChannels.get(i);
                    // Channels with a quick-pay stamp are always usable; the others are usable
                    // only when their balance covers payAmount. With a payAmount of 9500, a
                    // balance of "9000" is unusable and "9500" is usable. An empty or "null"
                    // balance counts as 0, and a non-numeric balance throws into the outer catch,
                    // which aborts the session as FAILURE.
                    if (channelInfo.getQpayStamp() != null) {
                        payChannels.get(i).setIsUsable(true);
                    } else {
                        long amount = 0;
                        if (!TextUtils.isEmpty(channelInfo.getBalance()) && !"null".equals(channelInfo.getBalance())) {
                            amount = Long.parseLong(channelInfo.getBalance());
                        }
                        if (payAmount <= amount) {
                            payChannels.get(i).setIsUsable(true);
                        } else {
                            payChannels.get(i).setIsUsable(false);
                        }

                    }
                }
                // Without a default pay mode the unchecked list is shown. With one, the selection
                // is tried in this order: the quick-pay channel whose auth id matches, then the
                // first usable channel whose pay type code equals the recorded mode, then the
                // first usable channel of any kind.
                if (cashierBean.getDefaultPayMode() != null) {
                    String quickAuthId = cashierBean.getDefaultPayMode().getQuickAuthId();
                    String recodePayMode = cashierBean.getDefaultPayMode().getRecodePayMode();
                    EpaLog.logDebugLong("jone", "quickAuthid " + quickAuthId + "  recordPaymode " + recodePayMode);
                    if (!TextUtils.isEmpty(quickAuthId)) {
                        //遍历列表,获取跟默认支付方式一样的支付方式
                        for (int i = 0; i < payChannels.size(); i++) {
                            PayChannelInfoBean channelInfo = payChannels.get(i);
                            if (!TextUtils.isEmpty(cashierBean.getDefaultPayMode().getQuickAuthId())) {
                                String qucikAuthId = cashierBean.getDefaultPayMode().getQuickAuthId();
                                if (channelInfo.getQpayStamp() != null) {
                                    String cardAuth = channelInfo.getQpayStamp().getQuikAuthId();
                                    // Matching by auth id does not check the usable flag, but only
                                    // quick-pay channels can match and those were all marked
                                    // usable above.
                                    if (qucikAuthId.equals(cardAuth)) {
                                        showPayFragment(i);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    for (int i = 0; i < payChannels.size(); i++) {
                        PayChannelInfoBean channelInfo = payChannels.get(i);
                        // 如果默认支付方式不为空并且跟列表支付方式一致,选中该条目
                        if (!TextUtils.isEmpty(recodePayMode) && recodePayMode.equals(channelInfo.getPayTypeCode()) && channelInfo.isIsUsable()) {
                            showPayFragment(i);
                            return;
                        }
                    }

                    //没有找到
                    for (int i = 0; i < payChannels.size(); i++) {
                        PayChannelInfoBean channelInfo = payChannels.get(i);

                        if (channelInfo.isIsUsable()) {

                            // A usable credit payment channel that does not support installments
                            // is not preselected; the unchecked list is shown instead.
                            if ("EPP_CREDITPAYMENT".equals(channelInfo.getPayTypeCode()) && !channelInfo.isSupportInstallments()) {
                                //信用卡不支持分期,展示未选中界面
                                showUncheckedFragment();
                                return;
                            }
                            showPayFragment(i);
                            return;
                        } else if (i == payChannels.size() - 1) {
                            startQPayFirst();
                            return;
                        }
                    }
                } else {
                    EpaLog.logDebug("列表加载");
                    showUncheckedFragment();
                }
            } catch (Exception e) {
                PayFlowHelper.abortPaySession(CashierStep.FAILURE);
            }
        }

    }

    /**
     * 展示CashierPayFragment
     *
     * @param index 选中的支付方式位置
     */
    private void showPayFragment(int index) {
        // Passes the bean, the index to preselect and isFirst set to true. The fragment is tagged
        // with its simple class name, which onBackPressed and the other fragments use to find it.
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashierBean", cashierBean);
        bundle.putInt("checkedModel", index);
        bundle.putBoolean("isFirst", true);
        CashierPayFragment payFragment = new CashierPayFragment();
        payFragment.setArguments(bundle);
        replaceFragment(payFragment, CashierPayFragment.class.getSimpleName(), false);

    }

    /**
     * 启动快捷支付流程
     */
    private void startQPayFirst() {
        // Starts QPayFirstActivity on top of this one without finishing it.
        Intent intent = new Intent(this, QPayFirstActivity.class);
        Bundle qpayBundle = new Bundle();
        qpayBundle.putParcelable("cashierBean", cashierBean);
        intent.putExtras(qpayBundle);
        startActivity(intent);
    }

    /**
     * 展示未选中的SDK界面
     */
    private void showUncheckedFragment() {
        CashierUnCheckedFragment uncheckedFragment = new CashierUnCheckedFragment();//展示未选中的fragment
        Bundle uncheckBundle = new Bundle();
        uncheckBundle.putParcelable("cashierBean", cashierBean);
        uncheckedFragment.setArguments(uncheckBundle);
        replaceFragment(uncheckedFragment, CashierUnCheckedFragment.class.getSimpleName(), false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 重新显示uncheckedfragment
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
        hintView.setVisibility(View.GONE);
        showUncheckedFragment();

    }


}
