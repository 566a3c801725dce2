/*
 * Base for the pay channel list screens. It inflates the shared list layout, adds one footer view,
 * and then calls initViews, so subclasses can wire footerView and listView once both exist.
 * Subclasses fill the list in onActivityCreated. The keyboard is hidden on create, on view
 * creation and on resume.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutRes;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PbeCrypto;

/**
 * 收银台支付方式列表的基类,实现Fragment中的公共部分方法
 */
public abstract class CashierChannelFragment extends BaseFragment {

    protected ListView listView;
    protected View footerView;
    protected View rootView;
    LayoutInflater inflater;

    protected abstract void initViews();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's inflater is kept for the footer, because the footer is inflated apart
        // from the root view and not from the inflater passed to onCreateView.
        inflater = LayoutInflater.from(super.getActivity());
        PayCommonUtils.hideKeyboard(getActivity());
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        PayCommonUtils.hideKeyboard(getActivity());
        rootView = inflater.inflate(LayoutRes.channelFragment, null);
        interceptClicks(rootView);
        listView = (ListView) rootView.findViewById(IdRes.channelListView);
        footerView = this.inflater.inflate(LayoutRes.channelFooter, null);
        // Guards against adding a second footer to the same list.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
        initViews();
        return rootView;

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        PayCommonUtils.hideKeyboard(getActivity());
        super.onResume();
    }


}
