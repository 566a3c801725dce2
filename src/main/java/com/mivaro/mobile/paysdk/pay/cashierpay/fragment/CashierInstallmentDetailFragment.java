/*
 * Lists the installment plans from the "installment" argument, with the one at "index" selected at
 * first, and sends the chosen plan back to CashierPayFragment. Row taps, the confirm button and
 * the back icon go to InstallmentItemClickListener, ConfirmClickListener and HeaderClickListener.
 * applyInstallment is the shared path that hands the choice to the pay fragment and pops this
 * page. onDestroyView asks the pay fragment to show itself again and cancels the PaymentRequest
 * created in onCreate.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.mivaro.mobile.paysdk.pay.ButtonIds;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutRes;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.BaseDialogActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.adapter.InstallmentAdapter;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.OrderInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentItem;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.PaymentRequest;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PbeCrypto;

import java.util.ArrayList;

/**
 * 分期详情页面
 */
public class CashierInstallmentDetailFragment extends BaseFragment {

    private ListView listView;
    private Button confirmButton;
    ArrayList<InstallmentItem> installments;
    int index;
    OrderInfoBean orderInfo;
    String amount;
    /**
     * Created in onCreate and handed to RequestManager.cancel when the view is destroyed.
     */
    PaymentRequest<InstallmentItem> request;
    InstallmentAdapter adapter;
    private View.OnClickListener headerClickListener = new HeaderClickListener(this);
    private BaseDialogActivity activity;
    InstallmentDetailCallback callback;

    /**
     * 把选中的分期回传给CashierPayFragment并返回上一页
     */
    static void applyInstallment(CashierInstallmentDetailFragment fragment, int index, String code, String description) {
        // Does nothing, not even the pop, when no fragment has CashierPayFragment's simple name as
        // its tag. Otherwise the selection is applied before the pop, so the pay fragment already
        // holds it when it shows again.
        if (fragment.getFragmentManager().findFragmentByTag(CashierPayFragment.class.getSimpleName()) != null) {
            ((CashierPayFragment) fragment.getFragmentManager()
                    .findFragmentByTag(CashierPayFragment.class.getSimpleName())).selectInstallment(index, code, description);
            fragment.getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity is captured here because onCreateView uses it to set the title bar before
        // the view is returned.
        activity = (BaseDialogActivity) getActivity();
        request = new PaymentRequest<>();
        callback = new InstallmentDetailCallback(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        PayCommonUtils.hideKeyboard(getActivity());
        // Inflated against the container without attaching, unlike the list screens, so the
        // container's layout params apply to the root view.
        View view = inflater.inflate(LayoutRes.installmentDetailFragment, container, false);
        activity.setLeftIcon(ButtonIds.backIcon, headerClickListener);
        activity.setTitleText(PayStringRes.installmentDetailTitle);
        interceptClicks(view);
        listView = (ListView) view.findViewById(IdRes.installmentListView);
        confirmButton = (Button) view.findViewById(IdRes.installmentConfirmButton);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments, installments stays null and index stays 0 when the adapter is
            // built.
            installments = bundle.getParcelableArrayList("installment");
            index = bundle.getInt("index");
            orderInfo = bundle.getParcelable("orderInfo");
            amount = bundle.getString("amount");
        }
        adapter = new InstallmentAdapter(getActivity(), installments, index);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new InstallmentItemClickListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getFragmentManager().findFragmentByTag(CashierPayFragment.class.getSimpleName()) != null) {
            ((CashierPayFragment) getFragmentManager().findFragmentByTag(CashierPayFragment.class.getSimpleName())).showFragment();
        }
        if (request != null) {
            RequestManager.getInstance().cancel(request);
        }
    }

    @Override
    public void onResume() {
        PayCommonUtils.hideKeyboard(getActivity());
        super.onResume();
    }
}
