/*
 * Shows the supported banks under debit and credit tabs. onCreateView reads the order from the
 * "cashierBean" argument and wires the tabs, the letter index and the title bar's close button.
 * onActivityCreated shows a progress overlay and starts the bank list query, whose result goes to
 * a BankListCallback. Tab clicks swap the list between the debit and credit array sets held in
 * package fields, while the static selectedTab (1 debit, 2 credit) records which tab to re-enable
 * on the next switch. onDestroy cancels the query and drops view references.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.rechargepaysdk.pay.ArrayRes;
import com.mivaro.mobile.rechargepaysdk.pay.ColorRes;
import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;
import com.mivaro.mobile.rechargepaysdk.pay.PayContext;
import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.base.BaseActivity;
import com.mivaro.mobile.rechargepaysdk.pay.base.BaseFragment;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.RequestController;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierResponseInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.OrderInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.ProgressOverlay;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TransferLettersListView;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.presenter.QueryBankListRequest;

/**
 * 银行列表
 */
public class BankListFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Host activity, cast to BaseActivity in onCreateView, so the fragment must be hosted by a
     * BaseActivity.
     */
    BaseActivity activity;
    private OrderInfoBean orderInfo;

    /**
     * 借记卡
     */
    TextView debitTab;
    /**
     * 信用卡
     */
    TextView creditTab;

    /**
     * Static, so shared by every instance of this fragment; onCreateView sets it to 1 and onClick
     * sets 1 or 2, while the initial 0 matches no case in selectTab.
     */
    static int selectedTab = 0;

    TransferLettersListView letterIndex;
    ListView bankListView;
    /**
     * Starts as the bank_names resource array and is replaced by each non-null list passed to
     * showBankList; indexOfBankName searches whichever array it holds.
     */
    String[] bankNames;
    /**
     * Per-tab data; nothing in this class assigns these, and while a tab's names array is null its
     * click leaves the list unchanged.
     */
    String[] debitNames;
    String[] creditNames;
    String[] debitCodes;
    String[] creditCodes;

    String[] debitTags;
    String[] creditTags;
    String[] debitLabels;
    String[] creditLabels;

    /**
     * Loaded in the constructor and checked by isDefaultBank; onDestroy sets it to null.
     */
    String[] defaultBankNames;

    TextView moreView;
    LinearLayout containerLayout;

    private String pageTitle;

    TextView titleView;

    ProgressOverlay loadingDialog;

    Handler handler = new BankListHandler(this);

    /**
     * Both arrays come from application resources through PayContext at construction, so they
     * exist before any view is created.
     */
    public BankListFragment() {
        defaultBankNames = PayContext.getApplication().getResources().getStringArray(
                ArrayRes.default_bank_names);
        bankNames = PayContext.getApplication().getResources()
                .getStringArray(ArrayRes.bank_names);

    }

    /**
     * 返回银行名称在当前列表中的位置，找不到时返回 -1
     */
    static int indexOfBankName(BankListFragment fragment, String name) {
        // Linear scan; name must not be null because equals is called on it. With bankNames {"A",
        // "B"}, "B" gives 1 and "C" gives -1.
        for (int i = 0; i < fragment.bankNames.length; i++) {
            if (name.equals(fragment.bankNames[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 判断银行名称是否在默认银行列表中
     */
    static boolean isDefaultBank(BankListFragment fragment, String name) {
        boolean found = false;
        // Must not run after onDestroy, which nulls defaultBankNames; a null name also throws.
        for (int i = 0; i < fragment.defaultBankNames.length; i++) {
            if (name.equals(fragment.defaultBankNames[i])) {
                found = true;
                break;
            }
        }
        return found;
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes.fragment_bank_list, container, false);

        setClickInterceptor(v);

        // Matches the initial tab state set below, where debit is the selected, disabled tab.
        selectedTab = 1;
        // Arguments must hold a "cashierBean" parcelable; the payOrderId and orderType used by the
        // query come from its order info.
        CashierResponseInfoBean cashierResponseInfoBean = (CashierResponseInfoBean) getArguments().getParcelable("cashierBean");
        orderInfo = cashierResponseInfoBean.getOrderInfo();

        activity = (BaseActivity) getActivity();

        moreView = (TextView) v.findViewById(IdRes.more_banks);
        containerLayout = (LinearLayout) v.findViewById(IdRes.bank_list_container);

        debitTab = (TextView) v.findViewById(IdRes.tab_debit);
        creditTab = (TextView) v.findViewById(IdRes.tab_credit);
        titleView = (TextView) v.findViewById(IdRes.bank_list_title);

        bankListView = (ListView) v.findViewById(IdRes.bank_list);
        letterIndex = (TransferLettersListView) v.findViewById(IdRes.letter_index);
        bankListRequest = new QueryBankListRequest();


        setTitle(ResourceUtils
                .getString(StringRes.act_bank_list_title));
        // The left title button is hidden only when the host is a BaseActivity.
        FragmentActivity hostActivity = getActivity();
        if (hostActivity instanceof BaseActivity) {
            Button leftButton = (Button) ((BaseActivity) hostActivity).findViewById(IdRes.title_left_button);
            leftButton.setVisibility(View.GONE);
        }
        // The close button lives in the host's title bar; buttonListener is already set because
        // field initializers run before onCreateView.
        Button closeButton = (Button) activity.findViewById(IdRes.title_right_button);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setText(StringRes.bank_list_close);
        closeButton.setOnClickListener(buttonListener);
        debitTab.setOnClickListener(this);
        creditTab.setOnClickListener(this);
        moreView.setOnClickListener(this);
        letterIndex.setOnLetterTouchListener(new BankIndexListener(this));
        // A selected tab is disabled so it cannot be clicked again, while the other tab stays
        // clickable.
        debitTab.setEnabled(false);
        creditTab.setEnabled(true);
        debitTab.setTextColor(ResourceUtils.getColor(ColorRes.act_bank_list_selectd_color));
        creditTab.setTextColor(ResourceUtils.getColor(ColorRes.act_bank_list_nor_color));
        return v;
    }

    /**
     * 按钮点击事件监听
     */
    View.OnClickListener buttonListener = new BankListCloseListener(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadingDialog = new ProgressOverlay(getActivity(),
                IdRes.progress_layout);
        loadingDialog.show();

        // The callback is attached before queryBankList is called so the response has a listener.
        requestCallback = new BankListCallback(this);
        bankListRequest.setListener(requestCallback);
        bankListRequest.queryBankList(orderInfo.getPayOrderId(), orderInfo.getOrderType());
        moreView.setVisibility(View.GONE);
        containerLayout.setVisibility(View.GONE);
    }


    /**
     * 选择借贷记卡
     *
     * @param tabId
     */
    private void selectTab(int tabId) {
        // Re-enables and recolors the tab recorded in the old selectedTab, then stores the new
        // one; the caller has already disabled the new tab. From debit (1), a credit click
        // re-enables debit and sets 2.
        switch (selectedTab) {
            case 2:
                creditTab.setEnabled(true);
                creditTab.setTextColor(ResourceUtils
                        .getColor(ColorRes.act_bank_list_nor_color));
                break;
            case 1:
                debitTab.setEnabled(true);
                debitTab.setTextColor(ResourceUtils
                        .getColor(ColorRes.act_bank_list_nor_color));
                break;
            default:
                break;
        }

        selectedTab = tabId;
    }

    /**
     * 设置借贷记卡列表
     */
    final void showBankList(String[] bankList, String[] bankNameList,
                      String[] bankCodeList, String[] digitList) {
        // A null list is ignored and the old list stays. Otherwise bankNames is replaced so
        // lookups follow the shown tab, and a new adapter is built on each call.
        if (bankList != null) {
            bankNames = bankList;

            BankListAdapter adapter = new BankListAdapter(this,
                    bankList, bankNameList, bankCodeList, digitList);

            // bankListView is null after onDestroy, so the adapter is then not attached.
            if (bankListView != null) {
                bankListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == IdRes.tab_debit) { // 借记卡
            debitTab.setEnabled(false);
            debitTab.setTextColor(ResourceUtils
                    .getColor(ColorRes.act_bank_list_selectd_color));
            selectTab(1);
            // Each tab passes its names, logo addresses and limits in the order of the first load;
            // the arrays must be index-aligned.
            showBankList(debitNames,debitCodes, debitTags, debitLabels);
        } else if (vid == IdRes.tab_credit) { // 信用卡
            creditTab.setEnabled(false);
            creditTab.setTextColor(ResourceUtils
                    .getColor(ColorRes.act_bank_list_selectd_color));
            selectTab(2);
            showBankList(creditNames,creditCodes, creditTags, creditLabels);
        } else if (vid == IdRes.more_banks) { // 查看所有支持的银行

            // This branch only disables the link.
            moreView.setEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageTitle = ResourceUtils
                .getString(StringRes.bank_list_page_name);

    }

    @Override
    public void onResume() {
        // Paired with PageTracker.onPause below, under the page name from
        // bank_list_statistics_page.
        PageTracker.onResume(getActivity(),
                ResourceUtils.getString(StringRes.bank_list_statistics_page));
        super.onResume();
    }

    @Override
    public void onPause() {
        PageTracker.onPause(getActivity());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // bankListRequest is created in onCreateView, so it is null if no view was ever made;
        // otherwise its requests are cancelled through the shared RequestController.
        if (bankListRequest != null) {
            RequestController.getInstance().cancelRequests(bankListRequest);
        }
        // After this, isDefaultBank throws and showBankList no longer attaches adapters.
        letterIndex = null;
        defaultBankNames = null;
        bankListView = null;
    }

    private QueryBankListRequest bankListRequest;

    private BankListCallback requestCallback;
}
