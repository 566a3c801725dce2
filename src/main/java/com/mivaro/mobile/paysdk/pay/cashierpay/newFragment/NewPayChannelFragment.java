/*
 * Shows the list of payment channels from the cashier response and marks the one already selected.
 * onCreate reads the selected index, installments and cashier bean from optional arguments and
 * fills the adapter. onCreateView inflates the layout and finds the title bar and list.
 * onActivityCreated, which runs after onCreateView, configures those views, so the order of these
 * callbacks is required. Item taps go to ChannelItemClickListener, title bar actions go to
 * ChannelBackListener, and openPaySetting starts the settings screen.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.paysdk.pay.DrawableRes;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.adapter.PayChannelAdapter;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.common.PayState;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;
import com.mivaro.mobile.paysdk.pay.setting.SdkPaySettingActivity;

import java.util.ArrayList;

/**
 * 支付渠道 Fragment
 */
public class NewPayChannelFragment extends NewPayBaseFragment {

    private SheetPayTitleBar titleBar;
    ListView channelListView;
    PayChannelAdapter channelAdapter;
    //已选的支付方式
    int checkedModel;
    CashierResponseInfoBean cashierBean;
    String installments;
    private View rootView;
    /**
     * Null when no cashier bean was passed in.
     */
    ArrayList<PayChannelInfoBean> payChannels;

    /**
     * 打开支付设置页面
     */
    static void openPaySetting(NewPayChannelFragment fragment) {
        // Uses the host activity as the context of the intent.
        fragment.startActivity(new Intent(fragment.activity, SdkPaySettingActivity.class));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //根据选中的支付方式设置标题栏
        if (PayState.statusCode != checkedModel) {
            // The default icon is used when PayState.statusCode differs from checkedModel; for
            // example, 2 and 0 differ, so the default icon shows.
            titleBar.setTitleBar(PayStringRes.pay_channel_title, DrawableRes.title_icon_default,
                    PayStringRes.pay_channel_title_right);
        } else {
            titleBar.setTitleBar(PayStringRes.pay_channel_title, DrawableRes.title_icon_checked,
                    PayStringRes.pay_channel_title_right);
        }
        titleBar.setActionListener(new ChannelBackListener(this));

        // titleBar and channelListView come from onCreateView, which always runs before this
        // callback.
        channelListView.setAdapter(channelAdapter);
        EpaLog.logInfoWithTag("jone", "check" + PayState.statusCode +"===" +checkedModel);
        // Highlights the row at checkedModel, which is 0 when the argument was absent.
        channelAdapter.setSelectedIndex(checkedModel);
        channelListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Each key is optional; a missing key leaves the field at its default, which is 0 for
            // checkedModel and null for the others.
            if (getArguments().containsKey("checkedModel")) {
                checkedModel = getArguments().getInt(
                        "checkedModel");
            }

            if (getArguments().containsKey("mInstallments")) {
                installments = getArguments().getString("mInstallments");
            }
            if (getArguments().containsKey("cashierBean")) {
                cashierBean = getArguments().getParcelable("cashierBean");
            }
        }
        payChannels = null != cashierBean ? cashierBean.getPayModeStamp() : null;
        // activity was assigned in onAttach, which runs before onCreate.
        channelAdapter = new PayChannelAdapter(activity);
        channelAdapter.addAll(payChannels);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater
                .inflate(LayoutIds.fragment_new_pay_channel, null);
        bindClickListener(rootView);
        titleBar = (SheetPayTitleBar) rootView
                .findViewById(IdRes.channel_title_bar);
        channelListView = (ListView) rootView
                .findViewById(IdRes.channel_list_view);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentActivity activity = getActivity();
        ResourceHelper.getStringById(PayStringRes.page_pay_channel);
        PageTracker.onPause(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onResume(getActivity(), ResourceHelper.getStringById(PayStringRes.page_pay_channel));
    }

    /**
     * 支付渠道 item 点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new ChannelItemClickListener(this);
}
