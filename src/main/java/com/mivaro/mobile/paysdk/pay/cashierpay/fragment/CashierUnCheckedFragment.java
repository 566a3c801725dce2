/*
 * Shows the pay channel list with no row selectable, so the user can only close the cashier or add
 * a card. The close icon ends the session through PayFlowHelper with ABORT, and the footer starts
 * QPayFirstActivity with the same bean. The bean and channels are read from the arguments in
 * onActivityCreated, and the adapter is filled before super.onActivityCreated runs.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivaro.mobile.paysdk.pay.ButtonIds;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.BaseDialogActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.adapter.PayChannelAdapter;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PbeCrypto;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPayFirstActivity;

import java.util.ArrayList;

public class CashierUnCheckedFragment extends CashierChannelFragment implements View.OnClickListener {

    private ArrayList<PayChannelInfoBean> channels;
    private CashierResponseInfoBean cashierBean;


    @Override
    protected final void initViews() {
        footerView.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        BaseDialogActivity activity = (BaseDialogActivity) getActivity();
        // Takes the left icon over from the activity's default back listener, so it closes the
        // cashier instead of popping a screen.
        activity.setLeftIcon(ButtonIds.closeIcon, this);
        activity.setTitleText(PayStringRes.channelListTitle);
        Bundle bundle = getArguments();
        if (bundle != null) {
            cashierBean = bundle.getParcelable("cashierBean");
            // A missing bundle leaves channels null when it is handed to the adapter.
            channels = cashierBean.getPayModeStamp();
        }

        // The list has no item click listener; only the footer (add a card) and the close icon act.
        PayChannelAdapter adapter = new PayChannelAdapter(getActivity());
        adapter.addAll(channels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(null);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // 退出收银台
        if (v.getId() == IdRes.titleLeftIcon) {
            // ABORT gives the same outcome as a back press on an empty back stack in
            // CashierChannelActivity.
            PayFlowHelper.abortPaySession(CashierStep.ABORT);

        }

        if (v == footerView) {// 添加卡
            Intent intent = new Intent(getActivity(), QPayFirstActivity.class);
            intent.putExtra("cashierBean", cashierBean);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        PayCommonUtils.hideKeyboard(getActivity());
        super.onResume();
    }

}
