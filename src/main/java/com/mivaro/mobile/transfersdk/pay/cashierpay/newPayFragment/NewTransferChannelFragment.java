/*
 * Channel picker page. onCreate reads checkedModel, the cashier bean and a keyboard flag from the
 * arguments, and onCreateView lists the bean's channels through PayChannelAdapter. A checkedModel
 * of 1001 means no row is preselected and puts a close icon in the title bar. Any other value is
 * used as the checked row's index and gives a back icon. Item clicks go to
 * ChannelItemClickListener and title bar presses go to ChannelBackListener, while onResume and
 * onPause report the page to PageTracker.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.transfersdk.pay.DrawableRes;
import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.cashierpay.adapter.PayChannelAdapter;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.view.SheetTransferTitleBar;

import java.util.ArrayList;

public class NewTransferChannelFragment extends NewTransferBaseFragment {

    private View rootView;
    private SheetTransferTitleBar titleBar;

    int checkedModel;
    ArrayList<PayChannelInfoBean> payChannels;
    CashierResponseInfoBean cashierInfo;
    private ListView listView;

    private PayChannelAdapter channelAdapter;
    private boolean keyboardShow = false;

    AdapterView.OnItemClickListener itemClickListener = new ChannelItemClickListener(this) ;

    /**
     * Back button clicked
     */
    @Override public final boolean interceptBackPress() {
        // Never consumes back, so the activity's default handling always runs for this page.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required; without a cashierBean, getPayChannels below throws
        // NullPointerException.
        checkedModel = getArguments().getInt("checkedModel");
        cashierInfo = getArguments().getParcelable("cashierBean");
        keyboardShow = getArguments().getBoolean("isKeyboardShow");

        payChannels = cashierInfo.getPayChannels();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout is not attached to the container here.
        rootView = inflater.inflate(LayoutRes.transferChannelLayout, null);
        bindClickListener(rootView);

        titleBar = (SheetTransferTitleBar) rootView.findViewById(ViewIds.channelTitleBar);
        listView = (ListView) rootView.findViewById(ViewIds.channelListView);

        if (1001 != checkedModel) {
            titleBar.setTitleBar(StringRes.channelTitle, DrawableRes.titleBack,
                    1);
        } else {
            titleBar.setTitleBar(StringRes.channelTitle, DrawableRes.titleClose,
                    1);
        }

        // The adapter uses the host cached in onAttach and the channels read in onCreate.
        channelAdapter = new PayChannelAdapter(sheetActivity);
        channelAdapter.addItems(payChannels);
        listView.setAdapter(channelAdapter);

        if (1001 != checkedModel) {
            // Any value other than 1001 must be a row index; for example, 2 checks the third
            // channel.
            channelAdapter.setCheckedPosition(checkedModel);
        }

        titleBar.setTitleBarListener(new ChannelBackListener(this));
        listView.setOnItemClickListener(itemClickListener);

        return rootView;
    }

    @Override
    public void onPause() {
        FragmentActivity activity = getActivity();
        ResourceUtils.getString(StringRes.channelPageName);
        PageTracker.onPause(activity);
        super.onPause();
    }

    @Override public void onResume() {
        // Tracking starts before super.onResume, under the name from StringRes.channelPageName.
        PageTracker.onResume(getActivity(), ResourceUtils.getString(StringRes.channelPageName));
        super.onResume();
    }
}
