/*
 * Shows the pay channel list with the channel at "checkedModel" selected. It reads the bean and
 * index from its arguments in onCreate, before the list is built in onActivityCreated. Item taps
 * go to CheckedItemClickListener, the back icon pops this screen, and the footer starts
 * QPayFirstActivity with the bean. When its view is destroyed it calls showFragment on the
 * fragment tagged CashierPayFragment, if one is present.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.paysdk.pay.ButtonIds;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.BaseDialogActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.adapter.PayChannelAdapter;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PbeCrypto;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPayFirstActivity;

import java.util.ArrayList;

/**
 * 展示已选中支付方式的列表
 */
public class CashierCheckedFragment extends CashierChannelFragment implements View.OnClickListener {

    ArrayList<PayChannelInfoBean> channels;
    CashierResponseInfoBean cashierBean;
    BaseDialogActivity activity;
    /**
     * Row index handed to the adapter as the selected row; it stays 0 when the argument is absent.
     */
    private int checkedIndex;
    private AdapterView.OnItemClickListener itemClickListener = new CheckedItemClickListener(this);

    @Override
    protected final void initViews() {
        footerView.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseDialogActivity) getActivity();
        // Takes the left icon over from the activity's default back listener, so onClick handles
        // it by popping this fragment.
        activity.setLeftIcon(ButtonIds.backIcon, this);
        activity.setTitleText(PayStringRes.channelListTitle);
        PayChannelAdapter adapter = new PayChannelAdapter(activity);
        adapter.addAll(channels);
        listView.setAdapter(adapter);
        adapter.setSelectedIndex(checkedIndex);
        listView.setOnItemClickListener(itemClickListener);// 用户选择的支付方式
        EpaLog.logDebugLong("jone", "checked  onActivityCreated");

    }

    @Override
    public void onClick(View v) {
        // Both checks run on every click; the icon and the footer are different views, so at most
        // one of them acts.
        if (v.getId() == IdRes.titleLeftIcon) {
            getFragmentManager().popBackStack();
        }

        if (v == footerView) {

            Intent intent = new Intent(getActivity(), QPayFirstActivity.class);
            intent.putExtra("cashierBean", cashierBean);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EpaLog.logDebugLong("jone", "checked  onCreate");

        // Reading the arguments here makes channels and checkedIndex ready before
        // onActivityCreated builds the adapter.
        Bundle bundle = getArguments();
        if (bundle != null) {
            checkedIndex = bundle.getInt("checkedModel");
            cashierBean = bundle.getParcelable("cashierBean");
            channels = cashierBean.getPayModeStamp();

        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EpaLog.logDebugLong("jone", "checked onDestroyView");
        // As this screen goes away, the pay fragment underneath is asked to show itself again.
        if (getFragmentManager().findFragmentByTag(CashierPayFragment.class.getSimpleName()) != null) {
            ((CashierPayFragment) getFragmentManager().findFragmentByTag(CashierPayFragment.class.getSimpleName())).showFragment();
        }


    }

    @Override
    public void onResume() {
        PayCommonUtils.hideKeyboard(getActivity());
        super.onResume();
    }


}
