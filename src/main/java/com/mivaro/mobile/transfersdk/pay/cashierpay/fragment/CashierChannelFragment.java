/*
 * Base for screens that show a list of payment channels. onCreate builds a LayoutInflater from the
 * host activity and hides the soft keyboard. onCreateView then inflates the root layout, finds the
 * channel list and inflates the footer views. Only after that does it call the subclass hook
 * setupListeners, so subclasses can rely on listView, payMoreView and emptyView being set from
 * that hook onward.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.common.BaseFragment;
import com.mivaro.mobile.transfersdk.pay.common.utils.InputUtils;

public abstract class CashierChannelFragment extends BaseFragment {
    protected View rootView;
    protected ListView listView;
    LayoutInflater layoutInflater;
    protected View payMoreView;
    protected View emptyView;

    protected abstract void setupListeners();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutInflater = LayoutInflater.from(super.getActivity());
        InputUtils.hideSoftInput(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(LayoutRes.fragment_cashier_channel, null);

        interceptClicks(this.rootView);
        this.listView = (ListView) this.rootView.findViewById(ViewIds.channel_list);
        this.payMoreView = this.layoutInflater.inflate(LayoutRes.cashier_channel_footer, null);
        // A second inflation of the same footer layout, giving a view separate from payMoreView.
        this.emptyView = this.layoutInflater.inflate(LayoutRes.cashier_channel_footer, null);
        setupListeners();
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
