/*
 * Shows the supported banks in a list with a debit tab, a credit tab and a letter index.
 * onActivityCreated shows a loading dialog and sends the bank-list query for the current order,
 * which it reads from the shared CashierPrepareResponseBean. The reply is delivered to the
 * BankListCallback attached to that request. Each tab click swaps the list's adapter through
 * showBanks. The static selectedTab records the active tab (1 debit, 2 credit), and setSelectedTab
 * uses it to restore the tab being left. The handler, the listeners and the callback are each
 * given this fragment when they are created.
 */
package com.mivaro.mobile.paysdk.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.ArrayIds;
import com.mivaro.mobile.paysdk.BaseActivity;
import com.mivaro.mobile.paysdk.BaseFragment;
import com.mivaro.mobile.paysdk.ColorIds;
import com.mivaro.mobile.paysdk.HttpClientHolder;
import com.mivaro.mobile.paysdk.LayoutIds;
import com.mivaro.mobile.paysdk.ResourceIds;
import com.mivaro.mobile.paysdk.StringIds;
import com.mivaro.mobile.paysdk.core.net.RequestManager;
import com.mivaro.mobile.paysdk.model.sdk.CashierPrepareResponseBean;
import com.mivaro.mobile.paysdk.ui.request.BankListRequest;
import com.mivaro.mobile.paysdk.utils.ResourceUtils;
import com.mivaro.mobile.paysdk.view.LettersListView;
import com.mivaro.mobile.paysdk.view.LoadingDialog;

/**
 * Bank list with a debit tab and a credit tab.
 */
public class BankListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so every instance shares it. It is 0 until a view is created, 1 for debit and 2 for
     * credit, and setSelectedTab reads it as the tab that is being left.
     */
    static int selectedTab = 0;
    TextView emptyView;
    LinearLayout headerLayout;

    /**
     * showBanks always receives a names array together with its codes array, so the two arrays for
     * each tab travel as a pair.
     */
    String[] debitBankNames;
    String[] creditBankNames;
    String[] debitBankCodes;
    String[] creditBankCodes;

    LoadingDialog loadingDialog;
    /**
     * Both label arrays are loaded from resources when the instance is constructed, using
     * HttpClientHolder's context, so that context must already be set. showBanks later replaces
     * debitLabels with whatever names it shows.
     */
    String[] creditLabels = HttpClientHolder.getContext().getResources().getStringArray(ArrayIds.credit_bank_labels);
    String[] debitLabels = HttpClientHolder.getContext().getResources().getStringArray(ArrayIds.debit_bank_labels);
    LettersListView letterIndexView;
    ListView bankListView;
    BaseActivity activity;
    private BankListRequest bankListRequest;
    TextView titleView;
    TextView debitTab;
    TextView creditTab;
    private BankListCallback requestCallback;
    /**
     * The handler and the header listener are created during field initialisation, and each holds
     * a reference to this fragment.
     */
    Handler handler = new BankListHandler(this);

    View.OnClickListener headerClickListener = new BankListActionListener(this);

    /**
     * Returns the position of the label in the labels currently shown, or -1.
     */
    static int indexOfLabel(BankListFragment fragment, String label) {
        // Only debitLabels is searched, and showBanks stores the shown names there, so the match
        // is against the names last shown. Example: labels {"A","B"} with "B" returns 1, and "C"
        // returns -1. label must be non-null because equals is called on it.
        int index;
        for (index = 0; index < fragment.debitLabels.length; index++) {
            if (label.equals(fragment.debitLabels[index])) {
                return index;
            }
        }
        index = -1;
        return index;
    }

    static boolean isCreditLabel(BankListFragment fragment, String label) {
        // Returns true at the first entry of creditLabels equal to label. onDestroy nulls
        // creditLabels, so this is valid only while the fragment is alive.
        boolean found = false;
        for (int index = 0; index < fragment.creditLabels.length; index++) {
            if (label.equals(fragment.creditLabels[index])) {
                found = true;
                break;
            }
        }
        return found;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(LayoutIds.fragment_bank_list, container, false);
        setLoggingClickListener(contentView);
        // Resets the shared tab to debit for each new view, which matches the debit tab being
        // drawn as selected below.
        selectedTab = 1;
        activity = (BaseActivity) getActivity();
        emptyView = (TextView) contentView.findViewById(ResourceIds.bank_list_empty);
        headerLayout = (LinearLayout) contentView.findViewById(ResourceIds.bank_list_header);
        debitTab = (TextView) contentView.findViewById(ResourceIds.debit_tab);
        creditTab = (TextView) contentView.findViewById(ResourceIds.credit_tab);
        titleView = (TextView) contentView.findViewById(ResourceIds.bank_list_title);
        bankListView = (ListView) contentView.findViewById(ResourceIds.bank_list_view);
        letterIndexView = (LettersListView) contentView.findViewById(ResourceIds.letters_list_view);
        bankListRequest = new BankListRequest();
        setTitleText(ResourceUtils.getString(StringIds.bank_list_title));
        hideBackButton();
        // The action button lives in the host activity's header, not in this fragment's layout.
        activity.showActionButton(StringIds.bank_list_action, headerClickListener);
        debitTab.setOnClickListener(this);
        creditTab.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        letterIndexView.setOnLetterSelectedListener(new BankLetterListener(this));
        // The selected tab is disabled so it can't be clicked again, and the other tab stays
        // enabled. onClick and setSelectedTab keep this pairing.
        debitTab.setEnabled(false);
        creditTab.setEnabled(true);
        debitTab.setTextColor(ResourceUtils.getColor(ColorIds.tab_selected));
        creditTab.setTextColor(ResourceUtils.getColor(ColorIds.tab_normal));
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog needs the activity, so it is built here rather than at field initialisation,
        // and it is shown before the query is sent.
        loadingDialog = new LoadingDialog(getActivity(), ResourceIds.loading_layout);
        loadingDialog.showLoading();
        // The callback is attached before queryBankList, so the request already has a receiver
        // when it is sent.
        this.requestCallback = new BankListCallback(this, (byte) 0);
        this.bankListRequest.setCallback(this.requestCallback);

        // The order id and type come from the singleton filled by the cashier-prepare step.
        // getOrderInfo is assumed to be non-null.
        CashierPrepareResponseBean prepareBean = CashierPrepareResponseBean.getInstance();
        String hostSessionId = prepareBean.getOrderInfo().getPayOrderId();
        String orderType = prepareBean.getOrderInfo().getOrderType();
        bankListRequest.queryBankList(hostSessionId, orderType);
        // The empty view and the header start hidden while the query is pending.
        emptyView.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
    }

    final void showBanks(String[] bankNames, String[] bankCodes) {
        // debitLabels is updated even when the list view is already null, for example after
        // onDestroy. A new adapter is built on each call.
        this.debitLabels = bankNames;
        BankListAdapter adapter = new BankListAdapter(this, bankNames, bankCodes);
        if (this.bankListView != null) {
            this.bankListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    private void setSelectedTab(int tabIndex) {
        // The switch uses the old selectedTab, not tabIndex, to find the tab being left. It
        // re-enables that tab and greys it, then stores the new index. Example: debit is active
        // (1) and credit is tapped; onClick disables credit, this call re-enables debit, and
        // selectedTab becomes 2. A value of 0 matches neither case.
        switch (selectedTab) {
            case 1:
                debitTab.setEnabled(true);
                debitTab.setTextColor(ResourceUtils.getColor(ColorIds.tab_normal));
                break;
            case 2:
                creditTab.setEnabled(true);
                creditTab.setTextColor(ResourceUtils.getColor(ColorIds.tab_normal));
                break;
        }
        selectedTab = tabIndex;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the view references and the credit labels, then cancels the bank-list request
        // through RequestManager.
        letterIndexView = null;
        creditLabels = null;
        bankListView = null;
        if (bankListRequest != null) {
            RequestManager.getInstance().cancel(bankListRequest);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Each tab branch marks its own tab selected first, then lets setSelectedTab restore the
        // previous tab before the list is refilled.
        if (viewId == ResourceIds.debit_tab) {
            debitTab.setEnabled(false);
            debitTab.setTextColor(ResourceUtils.getColor(ColorIds.tab_selected));
            setSelectedTab(1);
            showBanks(debitBankNames, debitBankCodes);
        } else if (viewId == ResourceIds.credit_tab) {
            creditTab.setEnabled(false);
            creditTab.setTextColor(ResourceUtils.getColor(ColorIds.tab_selected));
            setSelectedTab(2);
            showBanks(creditBankNames, creditBankCodes);
        } else if (viewId == ResourceIds.bank_list_empty) {
            // The empty view disables itself when tapped, so a disabled view receives no further
            // clicks.
            emptyView.setEnabled(false);
        }
    }
}
