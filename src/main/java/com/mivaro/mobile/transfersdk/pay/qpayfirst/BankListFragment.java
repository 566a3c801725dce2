/*
 * Shows the banks available for the current order in two tabs and lets the user switch between
 * them. onCreateView reads the order from the "cashierBean" argument, finds the views, creates the
 * bank list request and draws the first tab as selected. onActivityCreated, which Android runs
 * after it, then shows a loading overlay and queries the list by order number through a callback
 * that holds this fragment. A tab click marks that tab selected, restores the previous tab through
 * selectTab and swaps the list adapter to that tab's names and codes. The current tab is a static
 * field, so every instance shares it.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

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
import com.mivaro.mobile.transfersdk.pay.ColorIds;
import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.ResourceIds;
import com.mivaro.mobile.transfersdk.pay.SdkContext;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.OrderInfoBean;
import com.mivaro.mobile.transfersdk.pay.common.BaseActivity;
import com.mivaro.mobile.transfersdk.pay.common.BaseFragment;
import com.mivaro.mobile.transfersdk.pay.common.net.RequestManager;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.view.LoadingOverlay;
import com.mivaro.mobile.transfersdk.pay.common.view.TransferLettersListView;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.request.BankListRequest;

/**
 * 银行列表Fragment
 */
public class BankListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 第一个选项卡
     */
    public static final int TAB_DEFAULT = 1;
    /**
     * 第二个选项卡
     */
    public static final int TAB_CREDIT = 2;
    /**
     * 当前选项卡
     */
    static int currentTab = 0;
    // 用于匹配判断的银行名称列表
    String[] allowedBankNames = SdkContext.getApplication().getResources().getStringArray(ResourceIds.allowed_bank_names);
    /** 银行名称数组，展示列表时被替换为当前列表的名称 */
    String[] noncodedBankNames = SdkContext.getApplication().getResources().getStringArray(ResourceIds.bank_names);

    /**
     * The four tab arrays hold parallel name and code lists, one pair per tab; while a tab's names
     * array is null, showing that tab leaves the list as it was.
     */
    String[] firstTabNames;
    String[] firstTabCodes;
    String[] secondTabNames;
    String[] secondTabCodes;
    ListView bankListView;
    /** 空布局 */
    LinearLayout hintLayout;
    /** 空布局提示 */
    TextView hintView;
    BaseActivity activity;
    private OrderInfoBean orderInfo;
    LoadingOverlay loadingView;
    TransferLettersListView letterIndexView;
    private BankListRequest bankListRequest;
    private BankListCallback bankListCallback;
    // 第一个选项卡
    TextView firstTabView;
    // 第二个选项卡
    TextView secondTabView;
    // 银行列表展示页面脚布局
    TextView footerView;
    Handler handler = new BankListHandler(this);

    View.OnClickListener clickListener = new BackClickListener(this);

    /** 返回银行名称在当前列表中的位置，未找到时返回-1 */
    static int indexOfBankName(BankListFragment fragment, String name) {
        // Searches the names last shown by showBanks, so the index matches the adapter position:
        // for names {"A","B"} and "B" it returns 1. The name must be non-null, since equals is
        // called on it.
        for (int index = 0; index < fragment.noncodedBankNames.length; index++) {
            if (name.equals(fragment.noncodedBankNames[index])) {
                return index;
            }
        }
        return -1;
    }

    /** 判断银行名称是否在匹配列表中 */
    static boolean isAllowedBank(BankListFragment fragment, String name) {
        boolean found = false;
        // Compares against the allowed-names resource and stops at the first match; as above, the
        // name must be non-null.
        for (int index = 0; index < fragment.allowedBankNames.length; index++) {
            if (name.equals(fragment.allowedBankNames[index])) {
                found = true;
                break;
            }
        }
        return found;
    }

    private void selectTab(int selectedTab) {
        // Only the previously current tab is undone here, re-enabled and given the normal color,
        // because the caller has already disabled and recolored the new tab. Going from the first
        // tab to the second, currentTab is 1, so the first tab is restored and currentTab becomes
        // 2. The default branch covers the 0 held before onCreateView runs.
        switch (currentTab) {
            case TAB_DEFAULT:
                firstTabView.setEnabled(true);
                firstTabView.setTextColor(ResourceUtils.getColor(ColorIds.tab_text_normal));
                break;
            case TAB_CREDIT:
                secondTabView.setEnabled(true);
                secondTabView.setTextColor(ResourceUtils.getColor(ColorIds.tab_text_normal));
                break;
            default:
                break;
        }
        currentTab = selectedTab;
    }

    final void showBanks(String[] names, String[] codes){
        // A null names array leaves both the shown list and noncodedBankNames untouched.
        if (names != null) {
            BankListAdapter adapter;
            // Replacing this array keeps indexOfBankName aligned with the rows now shown.
            noncodedBankNames = names;
            adapter = new BankListAdapter(this, names, codes);

            // The list view is null after onDestroy, so a late call only updates the name array.
            if (bankListView != null) {
                bankListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on onCreateView having already created bankListRequest and read orderInfo.
        loadingView = new LoadingOverlay(getActivity(),ViewIds.loading_view);
        loadingView.show();
        bankListCallback = new BankListCallback(this, (byte) 0);
        bankListRequest.setListener(bankListCallback);
        bankListRequest.queryBankList(orderInfo.getOrderNumber());

        // Both empty-state views start hidden while the query runs.
        hintView.setVisibility(View.GONE);
        hintLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tab branch marks the clicked tab selected, lets selectTab restore the old tab and
        // record the new one, then shows that tab's data; a disabled tab gets no clicks, so the
        // current tab cannot be re-selected.
        if (id == ViewIds.first_tab) {
            firstTabView.setEnabled(false);
            firstTabView.setTextColor(ResourceUtils.getColor(ColorIds.tab_text_selected));
            selectTab(TAB_DEFAULT);
            showBanks(firstTabNames, firstTabCodes);
        } else if (id == ViewIds.second_tab) {
            secondTabView.setEnabled(false);
            secondTabView.setTextColor(ResourceUtils.getColor(ColorIds.tab_text_selected));
            selectTab(TAB_CREDIT);
            showBanks(secondTabNames, secondTabCodes);
        } else if (id == ViewIds.hint_text) {
            // Clicking the hint disables it, so it ignores any further clicks.
            hintView.setEnabled(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(LayoutRes.bank_list_fragment, container, false);

        interceptClicks(rootView);

        // Reset here so the shared static state matches the first tab drawn as selected below,
        // even if another instance left it at 2.
        currentTab = TAB_DEFAULT;
        // 订单信息
        CashierResponseInfoBean payInfo = getArguments()
                .getParcelable("cashierBean");
        // The arguments must carry a "cashierBean" parcelable, because payInfo is used without a
        // null check.
        orderInfo = payInfo.getOrderInfo();

        activity = (BaseActivity) getActivity();
        
        //fragment页面参数赋值
        hintView = (TextView) rootView.findViewById(ViewIds.hint_text);
        hintLayout = (LinearLayout) rootView.findViewById(ViewIds.hint_layout);
        firstTabView = (TextView) rootView.findViewById(ViewIds.first_tab);
        secondTabView = (TextView) rootView.findViewById(ViewIds.second_tab);

        footerView = (TextView) rootView.findViewById(ViewIds.footer_text);
        bankListView = (ListView) rootView.findViewById(ViewIds.bank_list);
        letterIndexView = (TransferLettersListView) rootView.findViewById(ViewIds.letter_index);

        // Created here so that onActivityCreated can attach its callback and onDestroy can cancel
        // requests by it.
        bankListRequest = new BankListRequest();

        showActivityTitle(ResourceUtils.getString(StringRes.bank_list_title));

        hideActivityBackButton();
        // 显示标题栏右侧按钮
        Button titleButton = (Button) activity.findViewById(ViewIds.title_right_button);
        // The right title button belongs to the host activity's layout, not this fragment's, so it
        // is looked up on the activity and wired to the back-click listener.
        titleButton.setVisibility(View.VISIBLE);
        titleButton.setText(StringRes.title_right_button_text);
        titleButton.setOnClickListener(clickListener);

        firstTabView.setOnClickListener(this);
        secondTabView.setOnClickListener(this);
        hintView.setOnClickListener(this);

        letterIndexView.setListener(new SuggestionTouchListener(this));
        // 初始化第一个选项卡为选中状态（不可点击）
        firstTabView.setEnabled(false);
        secondTabView.setEnabled(true);

        firstTabView.setTextColor(ResourceUtils
                .getColor(ColorIds.tab_text_selected));
        secondTabView.setTextColor(ResourceUtils
                .getColor(ColorIds.tab_text_normal));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bankListRequest != null) {
            // The requests sent under this tag are cancelled on destroy.
            RequestManager.getInstance().cancelRequests(bankListRequest);
        }
        // Drops the references to the letter index, the allowed names and the list view; showBanks
        // checks the list view for null before using it.
        letterIndexView = null;
        allowedBankNames = null;
        bankListView = null;
    }


    @Override
    public void onPause() {
        FragmentActivity currentActivity = getActivity();
        ResourceUtils.getString(StringRes.bank_list_page_name);
        PageTracker.onPause(currentActivity);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Each resume reports this page's name to the page tracker, and onPause reports the
        // matching pause for the same activity.
        PageTracker.onResume(getActivity(), ResourceUtils.getString(StringRes.bank_list_page_name));
        super.onResume();
    }
}
