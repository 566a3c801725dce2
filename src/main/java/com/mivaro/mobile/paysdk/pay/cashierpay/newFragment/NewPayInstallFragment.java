/*
 * Lists the installment options of one pay channel, writes the chosen one back into the cashier
 * response and opens a new pay page with it. onCreate reads the response, installment list,
 * selected index and checked channel index from arguments and builds the adapter. onCreateView
 * binds that adapter, the title bar action and the item click listener. The static
 * selectInstallment clears the back stack, copies the chosen item's auth code, rate, amount,
 * installments and promotion onto the checked channel, and replaces the page with a NewPayFragment
 * carrying the updated response. Page tracking starts in onResume and stops in onPause.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.paysdk.pay.DrawableRes;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.adapter.InstallmentAdapter;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentItem;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;

import java.util.ArrayList;

public class NewPayInstallFragment extends NewPayBaseFragment {
    InstallmentAdapter installAdapter;
    ArrayList<InstallmentItem> installmentItems;
    int installmentIndex;
    CashierResponseInfoBean cashierResponse;

    // 选中分期后回写支付通道信息并返回支付页
    static void selectInstallment(NewPayInstallFragment fragment, int position, String authCode, String rate) {
        // A null name with flag 1 (FragmentManager.POP_BACK_STACK_INCLUSIVE) pops every back stack
        // entry before the new pay page replaces this one.
        if (fragment.activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            fragment.activity.getSupportFragmentManager().popBackStackImmediate(null, 1);
        }
        Bundle bundle = new Bundle();
        // Reads the same checkedModel argument as onCreate, so the change lands on the channel
        // this page was opened for.
        int checkedIndex = fragment.getArguments().getInt("checkedModel");
        fragment.cashierResponse.getPayModeStamp().get(checkedIndex).setAuthCode(authCode);
        fragment.cashierResponse.getPayModeStamp().get(checkedIndex).setRate(rate);
        // setRxfPayMoney copies the chosen item's final amount. For example, picking position 2
        // stores installmentItems.get(2).getFinalPayAmount(). NewPayHandlerFragment later parses
        // that value as payMoney for EPP_CREDITPAYMENT.
        fragment.cashierResponse.getPayModeStamp().get(checkedIndex).setRxfTag("1");
        fragment.cashierResponse.getPayModeStamp().get(checkedIndex)
                .setRxfPayMoney(fragment.installmentItems.get(position).getFinalPayAmount());
        fragment.cashierResponse.getPayModeStamp().get(checkedIndex).setInstallments(fragment.installmentItems.get(position).getInstalments());
        fragment.cashierResponse.getPayModeStamp().get(checkedIndex).setSupportInstallments(true);
        // Both promotions are replaced only when the item has one. Otherwise the channel keeps its
        // earlier promotions.
        if (fragment.installmentItems.get(position).getPromotion() != null) {
            fragment.cashierResponse.getPayModeStamp().get(checkedIndex)
                    .setRxfPromotion(fragment.installmentItems.get(position).getPromotion());
            fragment.cashierResponse.getPayModeStamp().get(checkedIndex).setPromotion(fragment.installmentItems.get(position).getPromotion());
        }
        bundle.putInt("checkedModel", checkedIndex);
        // The mutated response is passed on by parcel, and the new page works from that copy.
        bundle.putParcelable("cashierBean", fragment.cashierResponse);
        NewPayFragment payFragment = new NewPayFragment();
        payFragment.setArguments(bundle);
        fragment.activity.replaceFragmentWithExitAnimation(payFragment, NewPayFragment.class.getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        cashierResponse = bundle.getParcelable("cashierBean");
        installmentItems = bundle.getParcelableArrayList("installment");
        installmentIndex = bundle.getInt("index");
        checkedModel = bundle.getInt("checkedModel");
        payChannel = cashierResponse.getPayModeStamp().get(checkedModel);
        // The adapter is built once per fragment instance. onCreateView reuses it each time the
        // view is recreated.
        installAdapter = new InstallmentAdapter(activity, installmentItems, installmentIndex);
    }

    private int checkedModel;
    private View contentView;
    private SheetPayTitleBar titleBar;
    private ListView installListView;
    private PayChannelInfoBean payChannel;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(LayoutIds.new_pay_install_layout, null);
        bindClickListener(contentView);
        titleBar = (SheetPayTitleBar) contentView.findViewById(IdRes.install_title_bar);

        installListView = (ListView) contentView.findViewById(IdRes.install_list);
        installListView = (ListView) contentView.findViewById(IdRes.install_list);
        titleBar.setTitleBar(PayStringRes.install_title, DrawableRes.title_bar_back, 1001);
        titleBar.setActionListener(new com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.InstallActionListener(this));
        installListView.setAdapter(installAdapter);
        installListView.setOnItemClickListener(new com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.InstallmentItemClickListener(this));
        return contentView;
    }
    @Override
    public void onPause() {
        super.onPause();
        FragmentActivity hostActivity = getActivity();
        ResourceHelper.getStringById(PayStringRes.install_page_name);
        PageTracker.onPause(hostActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause stops the tracking started here.
        PageTracker.onResume(getActivity(), ResourceHelper.getStringById(PayStringRes.install_page_name));
    }
}
