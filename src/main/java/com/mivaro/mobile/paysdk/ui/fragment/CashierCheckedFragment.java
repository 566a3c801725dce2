/*
 * Lists the pay modes with one of them preselected, inside a BaseDialogActivity. onCreate stores
 * the selected index from "checkedModel". onActivityCreated, which runs after the base view
 * exists, sets the host's close button and title, fills a CheckedChannelAdapter with the shared
 * pay mode list and marks that index. Tapping the footer opens QPayFirstActivity. When the view is
 * destroyed, any CashierPayFragment still in the manager is told to show itself again.
 */
package com.mivaro.mobile.paysdk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.paysdk.BaseDialogActivity;
import com.mivaro.mobile.paysdk.DrawableIds;
import com.mivaro.mobile.paysdk.ResourceIds;
import com.mivaro.mobile.paysdk.StringIds;
import com.mivaro.mobile.paysdk.model.sdk.CashierPrepareResponseBean;
import com.mivaro.mobile.paysdk.ui.QPayFirstActivity;
import com.mivaro.mobile.paysdk.ui.adapter.CheckedChannelAdapter;
import com.mivaro.mobile.paysdk.util.log.LogUtil;

public class CashierCheckedFragment extends CashierChannelFragment implements View.OnClickListener {
    private CheckedChannelAdapter adapter;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    int checkedIndex;
    private CashierPrepareResponseBean prepareResponse;
    BaseDialogActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.debug("jone", "checked  onCreate");
        prepareResponse = CashierPrepareResponseBean.getInstance();
        if (getArguments() != null) {
            checkedIndex = getArguments().getInt("checkedModel");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseDialogActivity) getActivity();
        // This fragment is the click listener for the host's close button, so those clicks reach
        // onClick.
        activity.showCloseButton(DrawableIds.closeIcon, this);
        activity.setTitleText(StringIds.checkedChannelTitle);
        adapter = new CheckedChannelAdapter(activity);
        adapter.setPayModes(prepareResponse.getPayModeStamp());
        listView.setAdapter(adapter);
        // The selection is set after the adapter is attached to the list.
        adapter.setCheckedIndex(checkedIndex);
        listView.setOnItemClickListener(itemClickListener);
        LogUtil.debug("jone", "checked  onActivityCreated");
    }

    /**
     * Assigned at construction, so it already exists when onActivityCreated attaches it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new CheckedChannelItemClickListener(this);

   

    @Override
    protected final void initContent() {
        // Called from the base onCreateView, by which point footerView has been inflated and
        // added.
        footerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two checks are independent: a view with the back id pops the back stack, and the
        // footer, matched by identity, launches the quick-pay screen.
        if (v.getId() == ResourceIds.backButton) {
            LogUtil.debug("jone", "back click");
            getFragmentManager().popBackStack();
        }
        if (v == footerView) {
            Intent toQpayFirstIntent = new Intent(getActivity(), QPayFirstActivity.class);
            startActivity(toQpayFirstIntent);
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.debug("jone", "checked onDestroyView");
        // The lookup uses the simple class name, the tag CashierChannelActivity uses when it adds
        // the pay fragment.
        if (getFragmentManager().findFragmentByTag(CashierPayFragment.class.getSimpleName()) != null) {
            ((CashierPayFragment) getFragmentManager().findFragmentByTag(CashierPayFragment.class.getSimpleName())).showFragment();
        }
    }
}
