/*
 * Shows the discounts that apply to the selected pay channel as one row each. onCreate reads the
 * cashier response, checked channel index and installment from arguments. It picks the promotion
 * with the same rule as NewPayHandlerFragment.setupPayMode, where credit pay prefers the Rxf
 * promotion. onCreateView adds rows in a fixed order: coupons, then sales activities filtered to
 * the installment, then a channel random-sales row, then an order random-sales row. The title bar
 * action pops back, and page tracking follows onResume and onPause.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.paysdk.pay.DrawableRes;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.Promotion;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PayUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;

import java.util.ArrayList;

public class NewPaySalseFragment extends NewPayBaseFragment {

    private LayoutInflater inflater;
    private CashierResponseInfoBean cashierResponse;
    private Promotion promotion;
    private View rootView;
    private SheetPayTitleBar titleBar;
    private LinearLayout salesContainer;
    private PayChannelInfoBean payChannel;
    private String installments;
    private int checkedModel;
    private String salesTitle;
    private String amountFormat;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = activity.getLayoutInflater();
        // This page expects the key "cashierPrepaResponseInfoBean", unlike the install page's
        // "cashierBean", so callers must use this key.
        cashierResponse = getArguments().getParcelable("cashierPrepaResponseInfoBean");
        checkedModel = getArguments().getInt("checkedModel");
        // The installment string is used only to filter sales activities in onCreateView.
        installments = getArguments().getString("mInstallments");
        payChannel = cashierResponse.getPayModeStamp().get(checkedModel);
        if (payChannel.getPromotion() != null) {
            promotion = payChannel.getPromotion();
        }

        // For EPP_CREDITPAYMENT a present Rxf promotion overrides the general one, matching the
        // choice made when the payment is submitted.
        if ("EPP_CREDITPAYMENT".equals(payChannel.getPayTypeCode())) {
            if (payChannel.getRxfPromotion() != null) {
                promotion = payChannel.getRxfPromotion();
            }
        }

        salesTitle = ResourceHelper.getStringById(PayStringRes.sales_title);
        amountFormat = ResourceHelper.getStringById(PayStringRes.sales_amount_format);
    }

    /**
     * Uses the inflater field set in onCreate and the salesContainer set in onCreateView, so it
     * can run only after both. An empty or null amount shows the fixed random-amount text. Any
     * other amount goes through PayUtils.fenToYuan and amountFormat.
     */
    private void addSalesRow(String name, String amount) {
        View salesRow = inflater.inflate(LayoutIds.new_pay_sales_item_layout, null);
        TextView salesTitle = (TextView) salesRow.findViewById(IdRes.sales_item_name);
        TextView salesAmount = (TextView) salesRow.findViewById(IdRes.sales_item_amount);
        salesTitle.setText(name);
        if (TextUtils.isEmpty(amount)) {
            salesAmount.setText("金额随机");
        } else {
            salesAmount.setText(String.format(amountFormat, PayUtils.fenToYuan(amount)));
        }
        salesContainer.addView(salesRow);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.new_pay_sales_layout, null);
        bindClickListener(rootView);
        titleBar = (SheetPayTitleBar) rootView.findViewById(IdRes.sales_title_bar);
        salesContainer = (LinearLayout) rootView.findViewById(IdRes.sales_container);
        titleBar.setTitleBar(PayStringRes.sales_bar_title, DrawableRes.title_bar_back, 1001);
        titleBar.setActionListener(new com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.PopBackActionListener(this));
        if (promotion != null) {
            // Coupon rows are added before sales rows, which fixes their order on screen.
            if (promotion.getEppSalesInfoV2() != null || promotion.getEppCouponsInfo() != null) {
                if (promotion.getEppCouponsInfo() != null) {
                    for (VirtualTicketBean ticket : promotion.getEppCouponsInfo().getCouponsInfo()) {
                        addSalesRow(ticket.getCouponName(), ticket.getShowAmount());
                    }
                }
                // Only activities whose installment matches installments are listed, in the
                // filtered order.
                ArrayList<SalesModeBean> salses = PayCommonUtils.filterSalesByInstalment(promotion.getEppSalesInfoV2(), installments);
                int saleslen = salses.size();
                for (int i = 0; i < saleslen; i++) {
                    SalesModeBean item = salses.get(i);
                    addSalesRow(item.getActivityName(), item.getOrderSaleAmount());
                }
            }
            // The channel random-sales row has no amount, so addSalesRow shows the random-amount
            // text.
            if (promotion.getChannelRandomSales() != null && promotion.getChannelRandomSales().isIsChannelRandomSales()) {
                addSalesRow(promotion.getChannelRandomSales().getActivityName(), "");
            }
        }
        // Order-level random sales do not depend on the channel promotion, so this row can appear
        // even when promotion is null.
        if (cashierResponse.getOrderRandomSales() != null && cashierResponse.getOrderRandomSales().isIsOrderRandomSales()) {
            addSalesRow(cashierResponse.getOrderRandomSales().getActivityName(), "");
        }
        return rootView;
    }
    @Override
    public void onPause() {
        // Tracking stops before super.onPause here, while onResume starts it after super.onResume.
        FragmentActivity hostActivity = getActivity();
        ResourceHelper.getStringById(PayStringRes.sales_page_name);
        PageTracker.onPause(hostActivity);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onResume(getActivity(), ResourceHelper.getStringById(PayStringRes.sales_page_name));
    }
}
