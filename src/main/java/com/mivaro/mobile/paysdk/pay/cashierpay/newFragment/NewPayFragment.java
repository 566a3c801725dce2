/*
 * Renders a payment confirmation screen for one channel chosen by index from a cashier response,
 * and routes the user's taps from it. onCreate reads the cashier bean, channel index and security
 * switches from the arguments, and onCreateView binds the views. onActivityCreated or
 * restoreViewState then runs saveViewState followed by refreshPriceInfo to fill the protocol
 * links, amounts, installment label, promotion rows and account row. A pay tap either submits
 * directly through the inherited setupPayMode and submitPay, when face-free or small-amount
 * password-free payment applies, or pushes a password page through startVerification. The idle
 * flag and the clickable states stay locked from a direct submit until enableControls runs from
 * onPayPrepared, onSalesChanged or onResume.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.Promotion;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.PaymentRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.promo.PromoRowBuilder;
import com.mivaro.mobile.paysdk.pay.common.PayState;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PayUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PayDialogHelper;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayLoadingButton;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;
import com.mivaro.mobile.paysdk.pay.wapview.WapViewActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 支付确认页面：展示金额、支付方式和优惠信息
 */
public class NewPayFragment extends NewPayHandlerFragment implements View.OnClickListener {
    private SheetPayTitleBar titleBar;
    private LinearLayout promoLayout;
    private LinearLayout salesContainer;
    private SheetPayLoadingButton payButton;
    private LinearLayout channelLayout;
    private TextView amountText;
    private TextView totalFeeText;
    private TextView installmentText;
    private ImageView checkIcon;
    private TextView autoRepayLink;
    private TextView bofProtocolLink;
    private TextView overseasProtocolLink;
    private LinearLayout accountLayout;
    private TextView accountText;
    private View dividerView;
    private View promoDivider;
    private ImageView dividerIcon;
    private View discountDivider;
    private NewPayBaseFragment currentFragment;
    private View rootView;
    private String labelFormat;
    private String cardNumberFormat;
    private String hintFormat;
    private String installmentFormat;
    private String installmentNameFormat;
    private String amountFormat;
    /**
     * Security switches copied from cashierInfo's security block in onCreate, and again in
     * startVerification(true); onClick reads them to choose between direct submit and a password
     * page. They stay false when the block is null.
     */
    private boolean faceFreePwd;
    private boolean phonePwdOpen;
    private boolean jotPayOpen;
    /**
     * Password-free limit as a numeric string, compared directly with payAmount in onClick; a null
     * or empty value counts as 0.
     */
    private String jotAmount;

    /** 分期数 */
    private String installments = "1";
    /**
     * Amount to pay as a whole number handed to PayUtils.fenToYuan for display, parsed in
     * refreshPriceInfo; it stays 0 if the source string is empty.
     */
    private long payAmount;
    /**
     * Index into cashierInfo.getPayModeStamp() that picks selectedChannel; it is forwarded to
     * every child fragment, to setupPayMode and to the error dialog.
     */
    private int checkedModel;
    private CashierResponseInfoBean cashierInfo;
    private PayChannelInfoBean selectedChannel;
    /**
     * The selected channel's promotion, replaced by its rxf promotion for EPP_CREDITPAYMENT when
     * one exists; it is null when neither is present.
     */
    private Promotion promotion;
    private String payOrderId;
    private String[] merchantOrderIds;
    /**
     * Set only from the arguments and cleared when the channel list is opened; together with
     * hasUsablePromotion it gates the channel promo icon.
     */
    private boolean isFirst;
    /**
     * False from a direct submit in onClick until enableControls; isBusy reports its negation.
     */
    private boolean idle = true;

    /**
     * Pushes the fragment through the host activity's animated add under the NewPayBaseFragment
     * tag, so the page stays below it.
     */
    private void replaceFragment(final NewPayBaseFragment fragment) {
        activity.addFragmentWithAnimation(fragment, NewPayBaseFragment.class.getSimpleName());
    }

    /**
     * Opens the url in WapViewActivity, passing it under "url" together with a true "protolTag"
     * extra.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(getActivity(), WapViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("protolTag", true);
        startActivity(intent);
    }

    /**
     * 判断是否有可用支付渠道参加促销优惠活动
     *
     * @param channels 支付渠道列表
     * @return 是否存在可用的优惠
     */
    private boolean hasUsablePromotion(ArrayList<PayChannelInfoBean> channels) {
        // Walks every usable channel and returns true at the first promotion found. For the
        // selected channel only EPP_CREDITPAYMENT with available instalments counts; for the
        // others a channel sale, a channel random sale or a non-empty coupon list counts. Example:
        // if only the selected channel carries coupons, the result is false.
        Iterator<PayChannelInfoBean> it = channels.iterator();
        while (it.hasNext()) {
            PayChannelInfoBean bean = it.next();
            if (!bean.isIsUsable())
                continue;
            // Reference comparison: selectedChannel was taken from the getPayModeStamp list in
            // onCreate, so this picks out that entry rather than an equal copy.
            if (bean == selectedChannel) {
                if ("EPP_CREDITPAYMENT".equals(selectedChannel.getPayTypeCode()) &&
                        PayCommonUtils.isInstalmentAvailable(selectedChannel)) {
                    return true;
                }
            } else if (bean.getPromotion() != null) {
                if (PayCommonUtils.findChannelSale(bean.getPromotion().getEppSalesInfoV2()) != null) {
                    return true;
                } else if (bean.getPromotion().getChannelRandomSales() != null) {
                    return true;
                } else if (bean.getPromotion().getCouponInfos() != null && bean.getPromotion()
                        .getCouponInfos().size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Styles totalFeeText as a struck-through monospace italic original price. It then shows at
     * most one protocol link, in priority order auto-repay, BOF, overseas, and puts the pay button
     * into state 3 whenever a link appears. The title bar listener is installed last.
     */
    private void saveViewState() {
        totalFeeText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        totalFeeText.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);

        // 根据支付渠道显示协议链接
        if (selectedChannel != null) {
            if ("EPP_CREDITPAYMENT".equals(selectedChannel.getPayTypeCode()) &&
                    "01".equals(selectedChannel.getAutoRepayStatus())) {
                // The auto-repay link needs a final amount that is not exactly the string "0".
                // Example: EPP_CREDITPAYMENT with auto-repay status "01" and final amount "0"
                // takes this branch, shows nothing, and never reaches the overseas check.
                if (!"0".equals(selectedChannel.getFinalPayAmount())){
                    payButton.setState(3);
                    autoRepayLink.setVisibility(View.VISIBLE);
                }
            } else if ("BOF_CREDITPAYMENT".equals(selectedChannel.getPayTypeCode()) &&
                    !TextUtils.isEmpty(selectedChannel.getProtocolUrl())) {
                payButton.setState(3);
                bofProtocolLink.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(cashierInfo.getOrderInfo().getOverseasProtocol())) {
                payButton.setState(3);
                overseasProtocolLink.setVisibility(View.VISIBLE);
            }
        }
        titleBar.setActionListener(new PayFragmentActionListener(this));
    }

    /**
     * Fills the installment or channel label, the pay amount, the struck original total, the
     * promotion rows, the promo icon and the account row from selectedChannel, promotion and
     * cashierInfo. It requires both to be set by onCreate and the views bound by onCreateView.
     */
    private void refreshPriceInfo() {
        //是否包含分期信息
        if ("EPP_CREDITPAYMENT".equals(selectedChannel.getPayTypeCode())) {
            // Unless rxfTag is "1", rxfPayMoney on the shared channel bean is overwritten with
            // finalPayAmount, so the amount step below shows finalPayAmount. That same bean inside
            // cashierInfo is what child fragments receive.
            if (!"1".equals(selectedChannel.getRxfTag())) {
                selectedChannel.setRxfPayMoney(selectedChannel.getFinalPayAmount());
            }
            if (selectedChannel.isCanInstallment()) {
                installments = selectedChannel.getInstallments();
                // An empty count or "1" means there is no default installment.
                if (TextUtils.isEmpty(installments) || "1".equals(selectedChannel.getInstallments())) {
                    // 没有默认分期
                    if (!selectedChannel.isSupportInstallments()) {
                        // 不支持分期
                        Bundle bundle = new Bundle();
                        // With instalments unsupported, the channel list is pushed onto the back
                        // stack at once and checkedModel becomes PayState.statusCode. The rest of
                        // this method still runs against the old selectedChannel.
                        checkedModel = PayState.statusCode;
                        bundle.putInt("checkedModel", checkedModel);
                        bundle.putParcelable("cashierBean", cashierInfo);
                        bundle.putString("mInstallments", installments);
                        NewPayChannelFragment newFragment = new NewPayChannelFragment();
                        newFragment.setArguments(bundle);
                        activity.addFragmentToBackStack(newFragment, NewPayBaseFragment.class.getSimpleName());
                    } else {
                        // Uses the channel's installment name when present and the default name
                        // resource otherwise, both through installmentNameFormat.
                        if (!TextUtils.isEmpty(selectedChannel.getInstallmentsName())) {
                            PayCommonUtils commonUtils = new PayCommonUtils();
                            commonUtils.setColoredText(installmentText, String.format(installmentNameFormat, selectedChannel
                                    .getInstallmentsName()));
                        } else {
                            PayCommonUtils commonUtils = new PayCommonUtils();
                            commonUtils.setColoredText(installmentText, String.format(installmentNameFormat,
                                    ResourceHelper.getStringById(PayStringRes.default_installment_name)));
                        }
                    }
                } else {
                    // A default count other than "1", for example "6", is shown through
                    // installmentFormat.
                    PayCommonUtils commonUtils = new PayCommonUtils();
                    commonUtils.setColoredText(installmentText, String.format(installmentFormat, selectedChannel.getInstallments()));
                }
            } else {
                if (!TextUtils.isEmpty(selectedChannel.getInstallmentsName())) {
                    PayCommonUtils commonUtils = new PayCommonUtils();
                    commonUtils.setColoredText(installmentText, String.format(installmentNameFormat, selectedChannel
                            .getInstallmentsName()));
                } else {
                    PayCommonUtils commonUtils = new PayCommonUtils();
                    commonUtils.setColoredText(installmentText, String.format(installmentNameFormat,
                            ResourceHelper.getStringById(PayStringRes.default_installment_name)));
                }
            }
        }

        //实付款
        if ("EPP_CREDITPAYMENT".equals(selectedChannel.getPayTypeCode())) {
            // Credit payments show rxfPayMoney and all others show finalPayAmount. Long.parseLong
            // throws NumberFormatException on text that is not numeric. Example: "12345" sets
            // payAmount to 12345 and displays fenToYuan("12345").
            if (!PayCommonUtils.isEmptyOrNullString(selectedChannel.getRxfPayMoney())) {
                payAmount = Long.parseLong(selectedChannel.getRxfPayMoney());
                amountText.setText(String.format(amountFormat, PayUtils.fenToYuan("" + payAmount)));
            }
        } else {
            if (!PayCommonUtils.isEmptyOrNullString(selectedChannel.getFinalPayAmount())) {
                payAmount = Long.parseLong(selectedChannel.getFinalPayAmount());
                amountText.setText(String.format(amountFormat, PayUtils.fenToYuan("" + payAmount)));
            }
        }

        //促销计算
        if (promotion != null) {
            if (promotion.getEppSalesInfoV2() != null) {
                SalesModeBean bean = PayCommonUtils.findInstalmentSale(promotion.getEppSalesInfoV2());
                // Shows the struck total when there is no instalment sale, when the chosen period
                // is among the sale's periods, or when a non-channel sale exists. Example: periods
                // contain "3", installments is "6" and there is no non-channel sale, so it stays
                // hidden.
                if (bean == null || (bean.getInstalmentPeriods().contains(installments)) || PayCommonUtils.findNonChannelSale(promotion.getEppSalesInfoV2()) != null) {
                    totalFeeText.setVisibility(View.VISIBLE);
                    totalFeeText.setText(String.format(amountFormat, PayUtils.fenToYuan(
                            cashierInfo.getOrderInfo().getTotalFee())));
                }
            }

            if (promotion.getEppCouponsInfo() != null) {
                totalFeeText.setVisibility(View.VISIBLE);
                totalFeeText.setText(String.format(amountFormat, PayUtils.fenToYuan(
                        cashierInfo.getOrderInfo().getTotalFee())));
            }
        }

        // A final amount of 0 hides the channel row and its dividers and forces a displayed amount
        // of "0", overriding the amount set above even if rxfPayMoney differed.
        if (!PayCommonUtils.isEmptyOrNullString(selectedChannel.getFinalPayAmount()) && Long.parseLong(selectedChannel.getFinalPayAmount()) == 0) {
            channelLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            discountDivider.setVisibility(View.GONE);
            amountText.setText(String.format(amountFormat, PayUtils.fenToYuan("0")));
        }

        //营销信息
        promoLayout.setVisibility(View.GONE);
        promoDivider.setVisibility(View.GONE);
        if (promotion != null || cashierInfo.getOrderRandomSales() != null) {
            PromoRowBuilder promotionViewBuilder = new PromoRowBuilder(salesContainer);
            // Rows are cleared before any are added, so a repeated refresh does not duplicate
            // them.
            promotionViewBuilder.clearRows();
            //订单级随机立减
            if (cashierInfo.getOrderRandomSales() != null && cashierInfo
                    .getOrderRandomSales().isIsOrderRandomSales()) {
                promoLayout.setVisibility(View.VISIBLE);
                promoDivider.setVisibility(View.VISIBLE);
            }

            // 现金券
            if (promotion != null && promotion.getEppCouponsInfo() != null) {
                promoLayout.setVisibility(View.VISIBLE);
                promoDivider.setVisibility(View.VISIBLE);
                // The coupon row is added before the order-level random sale row below, so coupons
                // are listed first.
                promotionViewBuilder.addRow(1,
                        promotion.getEppCouponsInfo().getTotalAmount(), "");
            }

            if (cashierInfo.getOrderRandomSales() != null && cashierInfo
                    .getOrderRandomSales().isIsOrderRandomSales()) {
                promoLayout.setVisibility(View.VISIBLE);
                promoDivider.setVisibility(View.VISIBLE);
                promotionViewBuilder.addRow(3,"", cashierInfo
                        .getOrderRandomSales().getActivityName());
            }

            // 通道级随机立减
            if (promotion != null && promotion.getChannelRandomSales() != null && promotion
                    .getChannelRandomSales().isIsChannelRandomSales()) {
                promoLayout.setVisibility(View.VISIBLE);
                promoDivider.setVisibility(View.VISIBLE);
                promotionViewBuilder.addRow(3,"", promotion
                        .getChannelRandomSales().getActivityName());
            }

            // 促销
            if (promotion != null) {
                // With an instalment sale, the sales row appears only if the chosen period matches
                // or a non-channel sale exists. Without one, any eppSalesInfoV2 adds the row.
                SalesModeBean salesMode = PayCommonUtils.findInstalmentSale(promotion.getEppSalesInfoV2());
                if (salesMode != null) {
                    if (salesMode.getInstalmentPeriods().contains(installments)) {
                        promoLayout.setVisibility(View.VISIBLE);
                        promoDivider.setVisibility(View.VISIBLE);
                        promotionViewBuilder.addRow(2,
                                promotion.getEppSalesInfoV2().getTotalAmount(), "");
                    } else if (PayCommonUtils.findNonChannelSale(promotion.getEppSalesInfoV2()) != null) {
                        promoLayout.setVisibility(View.VISIBLE);
                        promoDivider.setVisibility(View.VISIBLE);
                        promotionViewBuilder.addRow(2,
                                promotion.getEppSalesInfoV2().getTotalAmount(), "");
                    }
                } else {
                    if(promotion.getEppSalesInfoV2()!=null){
                        promoLayout.setVisibility(View.VISIBLE);
                        promoDivider.setVisibility(View.VISIBLE);
                        promotionViewBuilder.addRow(2,
                                promotion.getEppSalesInfoV2().getTotalAmount(), "");
                    }
                }
            }

        }

        // QPay
        if (selectedChannel.getQpayStamp() != null) {
            // QPay label: bank name plus card type plus the tail after the last '*'. Example:
            // "****1234" gives "1234"; with no '*', lastIndexOf gives -1 and the whole string is
            // kept. For credit channels this overwrites the installment text set above.
            StringBuilder buff = new StringBuilder();
            String endNum = selectedChannel.getQpayStamp().getEndNum();
            buff.append(selectedChannel.getQpayStamp().getBankName() +
                    selectedChannel.getQpayStamp().getTypecn())
                    .append(String.format(cardNumberFormat,
                            endNum.substring(endNum.lastIndexOf("*") + 1)));
            installmentText.setText(String.format(labelFormat, buff.toString()));
        } else if (!"EPP_CREDITPAYMENT".equals(selectedChannel.getPayTypeCode())) {
            installmentText.setText(String.format(labelFormat,
                    selectedChannel.getName()));
        }

        ArrayList<PayChannelInfoBean> channelList = cashierInfo.getPayModeStamp();
        // INVISIBLE rather than GONE keeps the icon's space in the row.
        if (isFirst && hasUsablePromotion(channelList)) {
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            checkIcon.setVisibility(View.INVISIBLE);
        }
        // An external entry shows the first account in the user list; otherwise the account row
        // and its divider are hidden.
        if (CashierSession.getInstance().isFromExternal()) {
            if (cashierInfo != null && cashierInfo.getEppAccountUserInfoList() != null
                    && cashierInfo.getEppAccountUserInfoList().size() > 0) {
                String userAccount = cashierInfo.getEppAccountUserInfoList().get(0).getUserAccount();
                accountText.setText(userAccount);
            }
        } else {
            accountLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onCollectState(Bundle bundle) {
        // Saves the cashier bean, channel index and isFirst under the same keys onCreate reads,
        // before the base class adds its own state.
        bundle.putParcelable("cashierBean", cashierInfo);
        bundle.putInt("checkedModel", checkedModel);
        bundle.putBoolean("isFirst", isFirst);
        super.onCollectState(bundle);
    }

    @Override
    protected final void onSalesChanged(String title, String lines) {
        super.onSalesChanged(title, lines);
        // An empty title only unlocks the controls. A non-empty title shows an error dialog built
        // with the current final amount (0 when empty) and with checkedModel as the error code.
        if (!title.equals("")) {
            long amount = PayCommonUtils.isEmptyOrNullString(selectedChannel.getFinalPayAmount())
                    ? 0 : Long.parseLong(selectedChannel.getFinalPayAmount());
            PayDialogHelper dialogHelper =
                    new PayDialogHelper(this, activity, cashierInfo, amount);
            dialogHelper.setErrorCode(checkedModel);
            dialogHelper.setDismissCallback(new EmptyCallback(this));
            dialogHelper.showErrorDialog(title, lines);
        }
        enableControls();
    }

    /**
     * With passwordFirst true the security switches are re-read from cashierInfo first.
     * phonePwdOpen then selects NewSimpleFragment, otherwise NewDenseFragment. The cashier bean
     * goes under "cashierPrepaResponseInfoBean", a different key from the "cashierBean" used for
     * the channel list. onClick passes false, keeping the switches already loaded.
     */
    public final void startVerification(boolean passwordFirst) {
        // 重新读取安全设置
        if (passwordFirst && cashierInfo.getSecurity() != null) {
            phonePwdOpen = cashierInfo.getSecurity().isIsOpenPhonePwd();
            jotPayOpen = cashierInfo.getSecurity().isIsOpenJotPay();
            jotAmount = cashierInfo.getSecurity().getJotAmount();

            faceFreePwd = cashierInfo.getSecurity().isIsFaceFreePwd();
        }
        if (phonePwdOpen) {
            currentFragment = new NewSimpleFragment();
        } else {
            currentFragment = new NewDenseFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("cashierPrepaResponseInfoBean", cashierInfo);
        bundle.putInt("checkedModel", checkedModel);
        bundle.putString("mInstallments", installments);
        bundle.putStringArray("merchantOrderIds", merchantOrderIds);
        currentFragment.setArguments(bundle);

        replaceFragment(currentFragment);
    }

    @Override
    public final boolean isBusy() {
        return !idle;
    }

    @Override
    public final void restoreViewState(Bundle savedInstanceState) {
        // Re-runs the same two view-filling steps as onActivityCreated once the base class has
        // restored its state.
        super.restoreViewState(savedInstanceState);
        saveViewState();
        refreshPriceInfo();
    }

    @Override
    public final boolean canUseCoupons() {
        // True only for an EPP_CREDITPAYMENT channel whose promotion carries a non-empty coupon
        // list.
        if ("EPP_CREDITPAYMENT".equals(selectedChannel.getPayTypeCode())) {
            if (promotion != null && promotion.getCouponInfos() != null &&
                    promotion.getCouponInfos().size() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void onPayPrepared() {
        super.onPayPrepared();
        enableControls();
    }

    /**
     * Reverses every lock applied before a direct submit in onClick and marks the page idle; the
     * overseas link is not touched by either.
     */
    private void enableControls() {
        titleBar.setButtonsEnabled(true);
        payButton.setClickable(true);
        channelLayout.setClickable(true);
        promoLayout.setClickable(true);
        autoRepayLink.setClickable(true);
        bofProtocolLink.setClickable(true);
        idle = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        saveViewState();
        refreshPriceInfo();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Opens the sales detail page with the same cashier bean, channel index and installment
        // count.
        if (viewId == IdRes.sales_layout) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("cashierPrepaResponseInfoBean", cashierInfo);
            bundle.putInt("checkedModel", checkedModel);
            bundle.putString("mInstallments", installments);

            NewPaySalseFragment fragment = new NewPaySalseFragment();
            fragment.setArguments(bundle);
            activity.addFragmentWithAnimation(fragment, NewPaySalseFragment.class.getSimpleName());
        } else if (viewId == IdRes.pay_button) {
            // A null or empty limit leaves jot at 0, so jotPayOpen alone then admits only a
            // payAmount of 0 or less. Example: limit "50000" with payAmount 30000 submits directly
            // with a blank password.
            long jot = 0;
            if (!PayCommonUtils.isEmptyOrNullString(jotAmount)) {
                jot = Long.parseLong(jotAmount);
            }

            if (faceFreePwd || (jotPayOpen && payAmount <= jot)) {
                // The network check comes before any locking, so a failure leaves every control
                // usable.
                if (!PayCommonUtils.isNetworkAvailable()) {
                    ToastUtils.showToast(ResourceHelper.getStringById(PayStringRes.network_unavailable));
                    return;
                }
                // Locks the page: the button goes to state 1, and the title bar, rows and links
                // stop taking taps until enableControls.
                payButton.setState(1);
                idle = false;
                payButton.setClickable(false);
                titleBar.setButtonsEnabled(false);
                channelLayout.setClickable(false);
                promoLayout.setClickable(false);
                autoRepayLink.setClickable(false);
                bofProtocolLink.setClickable(false);
                // Face-free takes precedence and passes "3" as the second argument; the
                // password-free limit passes two blanks.
                if (faceFreePwd) {
                    setPassword("", "3");
                } else if (jotPayOpen && payAmount <= jot) {
                    setPassword("", "");
                }

                // The pay mode must be set from the current channel, installments and order ids
                // before submitPay sends the request.
                setupPayMode(cashierInfo, checkedModel, installments, merchantOrderIds);
                submitPay();
            } else {
                // Any other case goes to a password page using the switches already loaded.
                startVerification(false);
            }
        } else if (viewId == IdRes.channel_layout) {
            //切换支付方式
            isFirst = false;
            // Clearing isFirst keeps the promo icon hidden afterwards, and onCollectState saves
            // the cleared value.
            checkIcon.setVisibility(View.INVISIBLE);
            Bundle bundle = new Bundle();
            bundle.putInt("checkedModel", checkedModel);
            bundle.putParcelable("cashierBean", cashierInfo);
            bundle.putString("mInstallments", installments);
            NewPayChannelFragment fragment = new NewPayChannelFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (viewId == IdRes.auto_repay_protocol) {
            // The auto-repay and BOF links both open the selected channel's protocol URL.
            openWebPage(selectedChannel.getProtocolUrl());  // 自动还款协议
        } else if (viewId == IdRes.bof_protocol) {
            openWebPage(selectedChannel.getProtocolUrl());  // BOF协议
        } else if (viewId == IdRes.overseas_protocol) {
            //境外
            if (!TextUtils.isEmpty(cashierInfo.getOrderInfo().getOverseasProtocol())) {
                // The overseas link opens the order's overseas protocol only when it is not empty.
                openWebPage(cashierInfo.getOrderInfo().getOverseasProtocol());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the base class's host and loads the format strings once. It
        // also creates the payment caller and its response callback, which submitPay relies on.
        hostFragment = this;
        labelFormat = ResourceHelper.getStringById(PayStringRes.channel_name_format);
        cardNumberFormat = ResourceHelper.getStringById(PayStringRes.card_tail_format);
        hintFormat = ResourceHelper.getStringById(PayStringRes.pay_hint);
        installmentFormat = ResourceHelper.getStringById(PayStringRes.installment_format);
        installmentNameFormat = ResourceHelper.getStringById(PayStringRes.installment_name_format);
        amountFormat = ResourceHelper.getStringById(PayStringRes.amount_format);
        paymentCaller = new PaymentRequest<>();
        paymentListener = new PaymentResponseCallback(this);

        // Later view filling dereferences cashierInfo and selectedChannel, so arguments carrying
        // "cashierBean" and "checkedModel" are a precondition.
        if (getArguments() != null) {
            checkedModel = getArguments().getInt("checkedModel");
            cashierInfo = getArguments().getParcelable("cashierBean");
            if (getArguments().containsKey("isFirst")) {
                isFirst = getArguments().getBoolean("isFirst");
            }
            payOrderId = cashierInfo.getOrderInfo().getPayOrderId();
            // checkedModel must be a valid index into the pay mode list.
            selectedChannel = cashierInfo.getPayModeStamp().get(checkedModel);

            if (selectedChannel.getPromotion() != null) {
                promotion = selectedChannel.getPromotion();
            }

            // For credit payments the rxf promotion, when present, replaces the channel promotion
            // taken just above.
            if ("EPP_CREDITPAYMENT".equals(selectedChannel.getPayTypeCode())) {
                if (selectedChannel.getRxfPromotion() != null) {
                    promotion = selectedChannel.getRxfPromotion();
                }
            }
            merchantOrderIds = cashierInfo.getOrderInfo().getMerchantOrderIds();

            if (cashierInfo.getSecurity() != null) {
                phonePwdOpen = cashierInfo.getSecurity().isIsOpenPhonePwd();
                jotPayOpen = cashierInfo.getSecurity().isIsOpenJotPay();
                jotAmount = cashierInfo.getSecurity().getJotAmount();
                faceFreePwd = cashierInfo.getSecurity().isIsFaceFreePwd();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every view used elsewhere, routes the six clickable views to onClick, and starts
        // with the controls unlocked.
        rootView = inflater.inflate(LayoutIds.new_pay_fragment, null);
        bindClickListener(rootView);
        accountLayout = (LinearLayout) rootView.findViewById(IdRes.account_layout);
        accountText = (TextView) rootView.findViewById(IdRes.account_name);
        discountDivider = rootView.findViewById(IdRes.channel_divider);
        promoLayout = (LinearLayout) rootView.findViewById(IdRes.sales_layout);
        salesContainer = (LinearLayout) rootView.findViewById(IdRes.sales_container);
        payButton = (SheetPayLoadingButton) rootView.findViewById(IdRes.pay_button);
        channelLayout = (LinearLayout) rootView.findViewById(IdRes.channel_layout);
        amountText = (TextView) rootView.findViewById(IdRes.pay_amount);
        totalFeeText = (TextView) rootView.findViewById(IdRes.total_fee);
        installmentText = (TextView) rootView.findViewById(IdRes.channel_name);
        checkIcon = (ImageView) rootView.findViewById(IdRes.channel_promo_icon);
        titleBar = (SheetPayTitleBar) rootView.findViewById(IdRes.title_bar);
        autoRepayLink = (TextView) rootView.findViewById(IdRes.auto_repay_protocol);
        bofProtocolLink = (TextView) rootView.findViewById(IdRes.bof_protocol);
        overseasProtocolLink = (TextView) rootView.findViewById(IdRes.overseas_protocol);
        promoDivider = rootView.findViewById(IdRes.sales_divider);
        dividerIcon = (ImageView) rootView.findViewById(IdRes.divider_icon);
        dividerView = rootView.findViewById(IdRes.account_divider);
        promoLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        channelLayout.setOnClickListener(this);
        autoRepayLink.setOnClickListener(this);
        bofProtocolLink.setOnClickListener(this);
        overseasProtocolLink.setOnClickListener(this);
        enableControls();
        return rootView;
    }

    @Override
    public void onPause() {
        FragmentActivity hostActivity = getActivity();
        ResourceHelper.getStringById(PayStringRes.new_pay_page_name);
        // Reports the page pause to PageTracker before the base class pauses.
        PageTracker.onPause(hostActivity);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlocks the controls on every resume, so leaving the page during a submit brings it back
        // unlocked. It then reports the page name to PageTracker.
        enableControls();
        String pagename = ResourceHelper.getStringById(PayStringRes.new_pay_page_name);
        PageTracker.onResume(getActivity(), pagename);
    }
}
