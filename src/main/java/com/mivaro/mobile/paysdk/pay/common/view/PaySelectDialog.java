package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;

/**
 * Bottom popup with a title and an explanation text (the card notes of the cashier page); a tap
 * closes it.
 */
public final class PaySelectDialog extends BasePopUpWindow implements View.OnClickListener {
    private TextView titleView;
    private TextView messageView;

    /**
     * @param selected index of a preselected entry; -1 for none
     */
    public PaySelectDialog(Context context, int selected) {
        super(LayoutInflater.from(context).inflate(LayoutIds.pay_select_dialog, null));
    }

    @Override
    public void initViews() {
        titleView = (TextView) findView(IdRes.pay_select_title);
        messageView = (TextView) findView(IdRes.pay_select_content);
    }

    @Override
    public void initData() {
        contentView.setOnClickListener(this);
    }

    public void setHeader(String title, String content) {
        titleView.setText(title);
        messageView.setText(content);
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
