/*
 * Abstract base for cashier channel list screens. onCreate caches an inflater from the host
 * activity and hides the keyboard. onCreateView inflates the shared layout, finds the list and
 * content area, attaches a footer, then calls initContent so subclasses can wire those views.
 */
package com.mivaro.mobile.paysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivaro.mobile.paysdk.BaseFragment;
import com.mivaro.mobile.paysdk.LayoutIds;
import com.mivaro.mobile.paysdk.ResourceIds;
import com.mivaro.mobile.paysdk.util.ActivityKeyboardHelper;

public abstract class CashierChannelFragment extends BaseFragment {
    LayoutInflater inflater;
    protected ListView listView;
    protected View rootView;
    protected LinearLayout contentLayout;
    protected View footerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Built from the host activity, so the fragment must already be attached when onCreate
        // runs.
        inflater = LayoutInflater.from(super.getActivity());
        ActivityKeyboardHelper.hideKeyboard(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.cashierChannelFragment, null);
        setLoggingClickListener(rootView);
        listView = (ListView) rootView.findViewById(ResourceIds.channelList);
        contentLayout = (LinearLayout) rootView.findViewById(ResourceIds.channelContent);
        footerView = this.inflater.inflate(LayoutIds.channelListFooter, null);
        // The footer is added only when the list has none, so a list never gets a second footer.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
        // Runs after listView, contentLayout and footerView are assigned, so subclasses may use
        // all three.
        initContent();        
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Subclass hook called once per onCreateView, at its end.
     */
    protected abstract void initContent();
}
