/*
 * Shows an order's coupons and keeps a running summary of how much is still to pay as coupons are
 * ticked. onCreate takes the order total from the cashier bean. onCreateView wires the list,
 * summary text and confirm button to their adapter and listeners. onTicketChecked updates the
 * shared counters, then updateSummary redraws the text. requestCashierInfo re-queries the cashier,
 * optionally with the selected coupons, and passes the reply to the query listeners while a
 * full-screen tip is shown.
 */
package com.mivaro.mobile.paysdk.pay.virtual_ticket.use_coupon.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.LayoutRes;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.PayColorRes;
import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierBaseRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.PaymentRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.PayUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

import java.util.List;

/**
 * 虚拟券主页面
 */
public class VirtualTicketSelectFragment extends BaseFragment {

    // 上传数据
    private List<VirtualTicketBean> couponList;
    CashierResponseInfoBean cashierBean;

    private ListView listView;
    private TextView summaryText;
    private Button confirmButton;
    private View rootView;

    CouponAdapter couponAdapter;
    /**
     * Amounts are in fen: totalFee is the order total, couponTotal is the sum of checked coupon
     * balances and amount is what is still due.
     */
    long totalFee;
    long couponTotal;
    long amount;
    int selectedCount;
    boolean refreshing = false;
    CashierBaseRequest<CashierResponseInfoBean> couponRequestHelper;

    public VirtualTicketSelectFragment() {

    }

    public VirtualTicketSelectFragment(CashierResponseInfoBean cashierBean) {
        this.cashierBean = cashierBean;
        Bundle arguments = new Bundle();
        arguments.putParcelable("cashierBean", cashierBean);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The count starts at zero whenever the fragment is created, including after recreation.
        selectedCount = 0;
        // A fragment restored after recreation gets its bean back from the arguments.
        if (cashierBean == null && getArguments() != null) {
            cashierBean = getArguments().getParcelable("cashierBean");
        }
        // 解析数据并绑定
        if (cashierBean == null || cashierBean.getOrderInfo() == null) {
            PayFlowHelper.abortPaySession(CashierStep.FAILURE);
        } else {
            // Nothing is deducted yet, so the amount due equals the order total.
            totalFee = Long.valueOf(cashierBean.getOrderInfo().getTotalFee());
            amount = totalFee;
            couponList = cashierBean.getCouponInfo();
        }

        super.onCreate(savedInstanceState);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // It is inflated without a parent, which the lint suppression above allows.
        rootView = inflater.inflate(LayoutRes.virtualTicketSelectLayout, null);

        listView = (ListView) rootView.findViewById(IdRes.couponList);
        summaryText = (TextView) rootView.findViewById(IdRes.summaryText);
        confirmButton = (Button) rootView.findViewById(IdRes.confirmButton);

        summaryText.setOnClickListener(new SummaryClickListener(this));

        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        // Draws the initial summary, with none selected and the full total due, before the adapter
        // exists; updateSummary does not use the adapter.
        updateSummary();
        couponAdapter = new CouponAdapter(getActivity(), couponList);
        listView.setAdapter(couponAdapter);
        listView.setOnItemClickListener(new CouponItemClickListener(this));

        return rootView;
    }

    /**
     * 刷新信息显示
     */
    final void updateSummary() {
        // Zero swaps the two selected colors between text and background. A negative count matches
        // neither branch and keeps the current colors.
        if (selectedCount > 0) {
            summaryText.setTextColor(getResources().getColor(PayColorRes.summarySelectedText));
            summaryText.setBackgroundColor(getResources().getColor(PayColorRes.summarySelectedBackground));
        } else if (selectedCount == 0) {
            summaryText.setTextColor(getResources().getColor(PayColorRes.summarySelectedBackground));
            summaryText.setBackgroundColor(getResources().getColor(PayColorRes.summarySelectedText));
        }
        // amount holds fen and is converted to yuan by PayUtils for the text.
        summaryText.setText("已选(" + selectedCount + ")，还需支付" + PayUtils.fenToYuan(String.valueOf(amount)) + "元 >");
    }

    /**
     * 重新查询收银台信息，useCoupons为true时携带已选电子券
     */
    static void requestCashierInfo(VirtualTicketSelectFragment fragment, boolean useCoupons) {
        // refreshing records whether this query was asked to carry coupons.
        fragment.refreshing = useCoupons;
        fragment.couponRequestHelper = new PaymentRequest<>();
        CouponQueryResponseListener responseListener = new CouponQueryResponseListener(fragment, (byte) 0);
        Bundle bundle = new Bundle();
        bundle.putString("payOrderId", fragment.cashierBean.getOrderInfo().getPayOrderId());
        bundle.putString("builderVersion", "1002");
        bundle.putStringArray("merchantOrderIds", fragment.cashierBean.getOrderInfo().getMerchantOrderIds());
        // Selected coupons are attached only when requested and at least one is selected;
        // otherwise the query goes out without couponInfo.
        if (useCoupons && fragment.couponAdapter.getSelectedTickets() != null && fragment.couponAdapter.getSelectedTickets().size() > 0) {
            bundle.putParcelableArrayList("couponInfo", fragment.couponAdapter.getSelectedTickets());
        }
        fragment.couponRequestHelper.sendWithErrorHandler(bundle, responseListener, new CouponQueryErrorListener(fragment), CashierResponseInfoBean.class);
        // The tip is shown, with a null message, right after the request is sent.
        FullScreenTip.getInstance().showWithMessage(fragment.getActivity(), null);
    }

    /**
     * 选中或取消电子券时重新计算还需支付的金额
     */
    static void onTicketChecked(VirtualTicketSelectFragment fragment, boolean checked, VirtualTicketBean bean) {
        // Example with totalFee 1000: checking a 300 coupon leaves amount at 700. Checking an 800
        // coupon then hits amount <= balance, so amount becomes 0, couponTotal becomes 1100 and
        // the adapter is marked fully covered. The checked path never clears that mark.
        if (checked) {
            fragment.selectedCount++;
            long balance = Long.parseLong(bean.getBalance());
            fragment.couponTotal += balance;
            if (fragment.amount <= balance) {
                fragment.amount = 0L;
                fragment.couponAdapter.setFullyCovered(true);
            } else {
                fragment.amount -= balance;
            }
        } else {
            fragment.selectedCount--;
            long balance = Long.parseLong(bean.getBalance());
            fragment.couponTotal -= balance;
            // Unchecking recomputes from the totals instead of adding the balance back, because a
            // checked coupon may have been capped at zero. Unchecking the 800 coupon above gives
            // 1000 - 300 = 700 and clears the fully-covered mark.
            fragment.amount = fragment.totalFee - fragment.couponTotal;
            if (fragment.amount <= 0L) {
                fragment.amount = 0L;
                fragment.couponAdapter.setFullyCovered(true);
            } else {
                fragment.couponAdapter.setFullyCovered(false);
            }
        }
        fragment.updateSummary();
    }
}
