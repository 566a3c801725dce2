/*
 * Lists the cashier's pay channels through an UnCheckedChannelAdapter, with an extra payMoreView
 * that starts QPayFirstActivity with the cashier data. onCreate captures the host
 * BaseDialogActivity. onCreateView finds the activity's keyboard views before the parent inflates
 * the layout. onActivityCreated reads the cashier data from the arguments and fills the list. Each
 * resume hides the safe keyboard at once and sends message 1 to keyboardHandler 400 ms later.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivaro.mobile.transfersdk.pay.DrawableRes;
import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.cashierpay.BaseDialogActivity;
import com.mivaro.mobile.transfersdk.pay.cashierpay.adapter.UnCheckedChannelAdapter;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;
import com.mivaro.mobile.transfersdk.pay.common.utils.SafeActivityHandler;
import com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard.TransferPayNewSafeKeyboard;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.QPayFirstActivity;

import java.util.ArrayList;

/**
 * 支付方式列表页面
 *
 */
public class CashierUnCheckedFragment extends CashierChannelFragment implements
        OnClickListener {

    private UnCheckedChannelAdapter channelAdapter;
    private BaseDialogActivity baseActivity;
    private CashierResponseInfoBean cashierInfo;
    private ArrayList<PayChannelInfoBean> payChannels;
    private TransferPayNewSafeKeyboard safeKeyboard;
    LinearLayout keyboardLayout;
    /**
     * Receives the delayed message 1 posted in onResume.
     */
    SafeActivityHandler keyboardHandler = new UnCheckedVisibilityHandler(this,
            baseActivity);

    @Override
    protected final void setupListeners() {
        // Only payMoreView gets this fragment as its click listener here; the back icon is wired
        // in onActivityCreated.
        payMoreView.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        baseActivity.showLeftIcon(DrawableRes.back_icon,
                this);
        baseActivity.showTitle(StringRes.channel_list_title);

        // Without arguments, cashierInfo and payChannels stay null and are still handed to the
        // adapter.
        if (getArguments() != null) {
            cashierInfo = (CashierResponseInfoBean) getArguments().getParcelable(
                    "cashierBean");
            payChannels = cashierInfo.getPayChannels();
        }

        channelAdapter = new UnCheckedChannelAdapter(this);
        channelAdapter.addItems(payChannels);
        channelAdapter.setCashierInfo(cashierInfo);
        listView.setAdapter(channelAdapter);
        // List rows get no item click listener; the adapter is given this fragment instead.
        listView.setOnItemClickListener(null);
        // The parent's onActivityCreated runs only after the adapter is set on the list.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == ViewIds.title_left_btn) {
            ResultNavigator.finishWithResult(PayResult.ABORT);
        }

        // This is not an else branch: the back button and payMoreView are checked independently.
        if (v == payMoreView) {
            Intent intent = new Intent(getActivity(), QPayFirstActivity.class);
            intent.putExtra("cashierBean", cashierInfo);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before onCreateView and onActivityCreated, which both use baseActivity.
        baseActivity = (BaseDialogActivity) getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        // The keyboard views are found through the activity because they are not part of this
        // fragment's layout.
        safeKeyboard = (TransferPayNewSafeKeyboard) baseActivity
                .findViewById(ViewIds.safe_keyboard);
        keyboardLayout = (LinearLayout) baseActivity
                .findViewById(ViewIds.keyboard_layout);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        safeKeyboard.hide();
        // The keyboard is hidden at once, and message 1 follows 400 ms after this resume.
        keyboardHandler.sendEmptyMessageDelayed(1, 400);
        super.onResume();
    }

}
