/*
 * Shows the cashier list of pay modes before any card has passed quick-pay verification, reusing
 * the list and footer fields from CashierChannelFragment. It fills the list from the shared
 * CashierPrepareResponseBean through a PayModeAdapter that receives this fragment. A footer tap
 * opens QPayFirstActivity, and the close button ends payment with ABORT.
 */
package com.mivaro.mobile.paysdk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivaro.mobile.paysdk.BaseDialogActivity;
import com.mivaro.mobile.paysdk.DrawableIds;
import com.mivaro.mobile.paysdk.ResourceIds;
import com.mivaro.mobile.paysdk.StringIds;
import com.mivaro.mobile.paysdk.core.PayResultCode;
import com.mivaro.mobile.paysdk.model.sdk.CashierPrepareResponseBean;
import com.mivaro.mobile.paysdk.ui.QPayFirstActivity;
import com.mivaro.mobile.paysdk.ui.adapter.PayModeAdapter;
import com.mivaro.mobile.paysdk.utils.PayExitHelper;

/**
 * 当前页面为首次进入银行卡列表，还没有卡进行快捷校验
 */
public class CashierUnCheckedFragment extends CashierChannelFragment implements View.OnClickListener {

    private BaseDialogActivity dialogActivity;

    private CashierUnCheckedFragment selfFragment;

    private PayModeAdapter paymentModeAdapter;

    private CashierPrepareResponseBean prepareResponse;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        dialogActivity = (BaseDialogActivity) getActivity();
        dialogActivity.showCloseButton(DrawableIds.close_icon, this);
        dialogActivity.setTitleText(StringIds.title_unchecked);
        selfFragment = this;
        prepareResponse = CashierPrepareResponseBean.getInstance();
        paymentModeAdapter = new PayModeAdapter(selfFragment);
        paymentModeAdapter.setData(prepareResponse.getPayModeStamp());
        listView.setAdapter(paymentModeAdapter);
        // Rows get no item-click listener here; the adapter is the only part given a reference to
        // this fragment.
        listView.setOnItemClickListener(null);
        // super runs last, after the title, close button and adapter are set, so the parent's
        // setup sees a populated list.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected final void initContent() {
        // The footer shares this fragment's onClick, which tells it apart by comparing the view
        // instance, not an id.
        footerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.btn_close) {
            PayExitHelper.exit(PayResultCode.ABORT);
        }
        // The two checks are independent, and the footer tap starts QPayFirstActivity without
        // finishing this screen.
        if (v == footerView) {
            startActivity(new Intent(getActivity(), QPayFirstActivity.class));
        }
    }
}
