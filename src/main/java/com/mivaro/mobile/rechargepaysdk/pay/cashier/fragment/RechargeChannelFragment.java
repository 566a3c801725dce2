/*
 * Shows the pay channels from the cashier response passed in the arguments and lets the user pick
 * one. onCreate reads the selected index, the cashier bean and a keyboard flag from the arguments
 * and takes the channel list from the bean. onCreateView fills a PayChannelAdapter with that list
 * and highlights the current channel unless checkedModel is 1001. Row taps and title-bar events go
 * to listener objects built around this fragment, and page visits are reported to PageTracker on
 * resume and pause.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;
import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.Colors;
import com.mivaro.mobile.rechargepaysdk.pay.base.RechargeBaseFragment;
import com.mivaro.mobile.rechargepaysdk.pay.cashier.adapter.PayChannelAdapter;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierResponseInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.PayChannelInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.SheetTransferTitleBar;

import java.util.ArrayList;

/** Recharge SDK 渠道选择 */
public class RechargeChannelFragment extends RechargeBaseFragment {
    private SheetTransferTitleBar titleBar;
    private ListView channelList;
    private PayChannelAdapter channelAdapter;
    private View contentView;
    /**
     * Index of the selected channel in channels, or 1001 when no row should be highlighted.
     */
    int checkedModel;
    ArrayList<PayChannelInfoBean> channels;
    CashierResponseInfoBean cashierBean;
    private boolean keyboardShown = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        checkedModel = getArguments().getInt("checkedModel");
        cashierBean = (CashierResponseInfoBean) getArguments().getParcelable("cashierBean");
        keyboardShown = getArguments().getBoolean("isKeyboardShow");
        channels = cashierBean.getPayChannels();
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewGroup,
                             Bundle bundle) {
        // Inflating with a null parent means the layout's root layout_ attributes are not applied
        // by the inflater.
        contentView = layoutinflater.inflate(LayoutRes.w, null);
        setClickInterceptor(contentView);
        titleBar = (SheetTransferTitleBar) contentView.findViewById(IdRes.aW);
        channelList = (ListView) contentView.findViewById(IdRes.aV);
        // The sentinel 1001 picks the other title colour; any real index such as 0 uses the first
        // one.
        if (1001 != checkedModel) {
            titleBar.setContent(StringRes.o, Colors.c, 1);
        } else {
            titleBar.setContent(StringRes.o, Colors.d, 1);
        }
        channelAdapter = new PayChannelAdapter(activity);
        channelAdapter.appendItems(channels);
        channelList.setAdapter(channelAdapter);
        // checkedModel is used directly as an adapter position, so checkedModel 2 highlights the
        // third row; 1001 is skipped so that no out-of-range position is set.
        if (1001 != checkedModel) {
            channelAdapter.setSelectedPosition(checkedModel);
        }
        titleBar.setListener(new ChannelCancelListener(this));
        channelList.setOnItemClickListener(itemClickListener);
        return contentView;
    }

    @Override
    public void onPause() {
        FragmentActivity currentActivity = getActivity();
        ResourceUtils.getString(StringRes.ap);
        PageTracker.onPause(currentActivity);
        super.onPause();
    }

    @Override
    public void onResume() {
        PageTracker.onResume(getActivity(), ResourceUtils.getString(StringRes.ap));
        super.onResume();
    }

    @Override
    public final boolean isBackHandled() {
        // Always returns false, whereas the payment fragments return true while a submission is in
        // flight.
        return false;
    }

    AdapterView.OnItemClickListener itemClickListener = new ChannelItemClickListener(this);
}
