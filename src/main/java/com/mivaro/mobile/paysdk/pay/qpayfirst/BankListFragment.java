/*
 * Shows a two-tab bank list. onCreateView binds the views and wires the tabs, the letter index and
 * the done button. onActivityCreated starts a bank-list query for the order, with BankListCallback
 * as the callback, and shows a loading overlay. onClick swaps in the arrays for the chosen tab
 * through updateBankList. The query object is created in onCreateView and used in
 * onActivityCreated, so that call order is required.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.paysdk.pay.ArrayRes;
import com.mivaro.mobile.paysdk.pay.ColorRes;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.OrderInfoBean;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.view.LettersListView;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingOverlay;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.BankInfo;
import com.mivaro.mobile.paysdk.pay.qpayfirst.net.BankListRequest;

import java.util.ArrayList;

/**
 * Desc:具体银行列表
 */

public class BankListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Filled in onCreate from a string resource.
     */
    String title;
    TextView firstTabView;
    TextView secondTabView;
    /**
     * Loaded from a resource array when the fragment is constructed. updateBankList replaces it
     * with the names of the tab being shown, so indexOfBankName searches the current list.
     */
    String[] bankNames = PayContext.getApplication().getResources().getStringArray(ArrayRes.bank_names);
    /**
     * The fields from here to secondTabBanks are parallel per-tab data passed to updateBankList on
     * a tab click. While a tab's names array is null, clicking that tab leaves the list unchanged.
     */
    String[] firstTabNames;
    String[] firstTabCodes;
    String[] secondTabNames;
    String[] secondTabCodes;
    ListView bankListView;
    String[] firstTabIds;
    String[] secondTabIds;
    String[] firstTabSubtitles;
    String[] secondTabSubtitles;
    ArrayList<BankInfo> firstTabBanks;
    ArrayList<BankInfo> secondTabBanks;
    LettersListView lettersListView;
    LinearLayout containerLayout;
    TextView emptyView;
    TextView hintView;
    /**
     * Static, so every instance shares it and it outlives the fragment. It is 0 until onCreateView
     * sets it to 1, and selectTab reads the old value to restore the previous tab.
     */
    static int currentTab = 0;
    private BankListRequest queryRequest;//查询银行列表请求
    private OrderInfoBean orderInfo;
    private BankListBuilder bankAdapter;
    /**
     * Loaded when the fragment is constructed and set to null in onDestroy. isTabBankName must
     * therefore not run after destruction.
     */
    String[] tabNames = PayContext.getApplication().getResources().getStringArray(ArrayRes.tab_bank_names);
    BankListHandler tabLoader = new BankListHandler(this);
    LoadingOverlay loadingDialog;
    private BankListCallback queryCallback;
    BaseActivity activity;
    /**
     * Attached to the activity's action button in onCreateView.
     */
    View.OnClickListener confirmClickListener = new BankListFinishListener(this);

    /**
     * 返回银行名称在列表中的位置，找不到时返回 -1
     */
    static int indexOfBankName(BankListFragment fragment, String name) {
        // Linear scan that returns the first match. For example, with bankNames {"X","Y"} and name
        // "Y" it returns 1. name must be non-null because equals is called on it.
        for (int i = 0; i < fragment.bankNames.length; i++) {
            if (name.equals(fragment.bankNames[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 判断名称是否在标签列表中
     */
    static boolean isTabBankName(BankListFragment fragment, String name) {
        boolean found = false;
        // Stops at the first match. An empty tabNames array returns false.
        for (int i = 0; i < fragment.tabNames.length; i++) {
            if (name.equals(fragment.tabNames[i])) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * 选择某一标签银行列表初始化
     *
     * @param tab 1 为第一位 2为第二位
     */
    private void selectTab(int tab) {
        // Restores the tab selected before this call to enabled and secondary colour. For example,
        // with currentTab 1, clicking the second tab makes onClick disable the second tab, then
        // this re-enables the first tab and currentTab becomes 2. The tab currently selected stays
        // disabled, so it gets no clicks.
        switch (currentTab) {
            case 1:
                firstTabView.setEnabled(true);
                firstTabView.setTextColor(ResourceHelper.getColorById(ColorRes.text_secondary));
                break;
            case 2:
                secondTabView.setEnabled(true);
                secondTabView.setTextColor(ResourceHelper.getColorById(ColorRes.text_secondary));
                break;
        }
        currentTab = tab;
    }

    /**
     * 更新银行列表适配器
     */
    final void updateBankList(String[] names, String[] codes, String[] ids, String[] subtitles, ArrayList<BankInfo> bankList) {
        // A null names array leaves the list, bankNames and the adapter untouched.
        if (names != null) {
            this.bankNames = names;
            // The BankListBuilder receives the BankInfo list, and a separate BankListAdapter is
            // built from the four parallel arrays.
            this.bankAdapter.showBankList(bankList);
            BankListAdapter adapter = new BankListAdapter(this, names, codes, ids, subtitles);
            // bankListView is null after onDestroy, so a late update skips setting the adapter.
            if (bankListView != null) {
                bankListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_bank_list, container, false);
        interceptClicks(view);
        // Resets the shared static tab to the first tab. This matches the first tab being shown
        // disabled and in primary colour below.
        currentTab = 1;
        // The arguments must carry a CashierResponseInfoBean under "cashierBean". Its order info
        // supplies the query parameters in onActivityCreated.
        orderInfo = ((CashierResponseInfoBean) getArguments().getParcelable("cashierBean")).getOrderInfo();
        activity = (BaseActivity) getActivity();
        emptyView = (TextView) view.findViewById(IdRes.empty_view);
        containerLayout = (LinearLayout) view.findViewById(IdRes.container_layout);
        firstTabView = (TextView) view.findViewById(IdRes.first_tab);
        secondTabView = (TextView) view.findViewById(IdRes.second_tab);
        hintView = (TextView) view.findViewById(IdRes.hint_text);
        bankListView = (ListView) view.findViewById(IdRes.bank_list);
        lettersListView = (LettersListView) view.findViewById(IdRes.letters_list);
        this.bankAdapter = new BankListBuilder(activity, bankListView);
        queryRequest = new BankListRequest();
        setTitleText(ResourceHelper.getStringById(PayStringRes.bank_list_title));
        hideActionButton();
        // The action button is looked up in the activity's layout, not in this fragment's view.
        Button actionButton = (Button) activity.findViewById(IdRes.action_button);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(PayStringRes.done);
        actionButton.setOnClickListener(confirmClickListener);
        this.firstTabView.setOnClickListener(this);
        this.secondTabView.setOnClickListener(this);
        this.emptyView.setOnClickListener(this);
        lettersListView.setOnLetterChangeListener(new BankIndexListener(this));
        this.firstTabView.setEnabled(false);
        this.secondTabView.setEnabled(true);
        this.firstTabView.setTextColor(ResourceHelper.getColorById(ColorRes.text_primary));
        this.secondTabView.setTextColor(ResourceHelper.getColorById(ColorRes.text_secondary));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The request is cancelled through RequestManager. The view and array references are then
        // dropped.
        if (queryRequest != null) {
            RequestManager.getInstance().cancel(queryRequest);
        }
        lettersListView = null;
        tabNames = null;
        bankListView = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The overlay is shown before the request is sent.
        loadingDialog = new LoadingOverlay(getActivity(), IdRes.loading_container);
        loadingDialog.show();
        queryCallback = new BankListCallback(this);
        queryRequest.setCallback(queryCallback);
        // The query is keyed by the pay order id, the order type and the merchant order ids.
        queryRequest.queryBankList(orderInfo.getPayOrderId(), orderInfo.getOrderType(), orderInfo.getMerchantOrderIds());
        // The empty view and the list container both stay hidden while the query runs.
        emptyView.setVisibility(View.GONE);
        containerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = ResourceHelper.getStringById(PayStringRes.bank_list_label);
    }

    @Override
    public void onResume() {
        // Page tracking is reported before super.onResume.
        PageTracker.onResume(getActivity(), ResourceHelper.getStringById(PayStringRes.bank_list_page));
        super.onResume();
    }

    @Override
    public void onPause() {
        FragmentActivity fragmentActivity = getActivity();
        ResourceHelper.getStringById(PayStringRes.bank_list_page);
        PageTracker.onPause(fragmentActivity);
        super.onPause();
    }

    /**
     * 点击标签栏回调
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each tab click disables and highlights the clicked tab. selectTab then restores the
        // other tab, and the list is rebuilt from the clicked tab's arrays.
        if (id == IdRes.first_tab) {
            firstTabView.setEnabled(false);
            firstTabView.setTextColor(ResourceHelper.getColorById(ColorRes.text_primary));
            selectTab(1);
            updateBankList(firstTabNames, firstTabCodes, firstTabIds, firstTabSubtitles,firstTabBanks);

        } else if (id == IdRes.second_tab) {
            secondTabView.setEnabled(false);
            secondTabView.setTextColor(ResourceHelper.getColorById(ColorRes.text_primary));
            selectTab(2);
            updateBankList(secondTabNames, secondTabCodes, secondTabIds, secondTabSubtitles,secondTabBanks);
        } else if (id == IdRes.empty_view) {
            // Clicking the empty view only disables it.
            emptyView.setEnabled(false);
        }
    }
}
