/*
 * Shows the cashier's payment channels as a list with one entry marked checked, inside a
 * BaseDialogActivity. onCreate reads the checked index, the cashier bean and a keyboard-visible
 * flag from the arguments, then casts the host activity; onCreateView and onActivityCreated depend
 * on that cast. onActivityCreated fills the adapter and wires the back button and item clicks.
 * When the view is destroyed, the CashierPayFragment found by tag is shown again and the safe
 * keyboard is restored if it was visible on entry.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.transfersdk.pay.DrawableRes;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.cashierpay.BaseDialogActivity;
import com.mivaro.mobile.transfersdk.pay.cashierpay.adapter.PayChannelAdapter;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.SafeActivityHandler;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;
import com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard.TransferPayNewSafeKeyboard;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.QPayFirstActivity;

import java.util.ArrayList;

public class CashierCheckedFragment extends CashierChannelFragment implements View.OnClickListener {
    BaseDialogActivity dialogActivity;
    private PayChannelAdapter channelAdapter;
    /**
     * Index of the channel to mark, from the "checkedModel" argument; stays 0 when no arguments
     * were given.
     */
    private int checkedPosition;
    CashierResponseInfoBean cashierInfo;
    ArrayList<PayChannelInfoBean> channelList;
    private AdapterView.OnItemClickListener itemClickListener = new CheckedItemClickListener(this);
    LinearLayout keyboardLayout;
    /**
     * Whether the safe keyboard was visible when this screen opened; onDestroyView uses it to
     * bring the keyboard back.
     */
    private boolean keyboardShow = false;
    SafeActivityHandler handler = new CashierCheckedHandler(this, this.dialogActivity);
    private TransferPayNewSafeKeyboard safeKeyboard;

    @Override
    protected final void setupListeners() {
        this.payMoreView.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passing this as the listener routes the back icon's click to onClick, where it arrives
        // with id title_left_btn.
        this.dialogActivity.showLeftIcon(DrawableRes.title_back, this);
        this.dialogActivity.showTitle(StringRes.cashier_checked_title);
        this.channelAdapter = new PayChannelAdapter(this.dialogActivity);
        this.channelAdapter.addItems(this.channelList);
        this.listView.setAdapter(this.channelAdapter);
        // The checked index is set once the adapter already holds the channel list.
        this.channelAdapter.setCheckedPosition(this.checkedPosition);
        this.listView.setOnItemClickListener(this.itemClickListener);
        AppLog.logInfoWithTag("paylog", "checked  onActivityCreated");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.title_left_btn) {
            getFragmentManager().popBackStack();
        }
        // Checked separately from the back button. A tap on the footer opens QPayFirstActivity and
        // passes the same cashier bean under "cashierBean".
        if (v == this.payMoreView) {
            Intent qpayintent = new Intent(getActivity(), QPayFirstActivity.class);
            qpayintent.putExtra("cashierBean", this.cashierInfo);
            startActivity(qpayintent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.logInfoWithTag("paylog", "checked  onCreate");
        if (getArguments() != null) {
            this.checkedPosition = getArguments().getInt("checkedModel");
            this.cashierInfo = (CashierResponseInfoBean) getArguments().getParcelable("cashierBean");
            this.keyboardShow = getArguments().getBoolean("isKeyboardShow");
            this.channelList = this.cashierInfo.getPayChannels();
        }
        // Cast before super.onCreate because onCreateView and onActivityCreated call into
        // dialogActivity; a host that is not a BaseDialogActivity fails here with
        // ClassCastException.
        this.dialogActivity = (BaseDialogActivity) getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both views are looked up in the host activity's layout, not in this fragment's view, and
        // are used again in onResume and onDestroyView.
        this.safeKeyboard = (TransferPayNewSafeKeyboard) this.dialogActivity.findViewById(ViewIds.safe_keyboard);
        this.keyboardLayout = (LinearLayout) this.dialogActivity.findViewById(ViewIds.keyboard_layout);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.logInfoWithTag("paylog", "checked onDestroyView");
        // The pay fragment is looked up by its simple class name used as tag; if none is attached,
        // nothing is shown or restored.
        if (getFragmentManager().findFragmentByTag(CashierPayFragment.class.getSimpleName()) != null) {
            ((CashierPayFragment) getFragmentManager().findFragmentByTag(CashierPayFragment.class.getSimpleName())).showPayFragment();
            if (this.keyboardShow) {
                this.safeKeyboard.setVisibility(View.VISIBLE);
                this.keyboardLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        FragmentActivity activity = getActivity();
        ResourceUtils.getString(StringRes.cashier_checked_page);
        PageTracker.onPause(activity);
        super.onPause();
    }

    @Override
    public void onResume() {
        PageTracker.onResume(getActivity(), ResourceUtils.getString(StringRes.cashier_checked_page));
        // On every resume the safe keyboard is hidden, then message 1 is posted to the handler 400
        // ms later.
        this.safeKeyboard.hide();
        this.handler.sendEmptyMessageDelayed(1, 400);
        super.onResume();
    }
}
