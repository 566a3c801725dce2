package com.mivaro.mobile.paysdk.pay.virtual_ticket.use_coupon.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.common.utils.PayUtils;
import com.mivaro.mobile.paysdk.pay.virtual_ticket.use_coupon.ui.custom_view.ImageViewCheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Coupons of the order with a check box each. Once the checked coupons cover the amount, the
 * unchecked ones are shown disabled.
 */
final class CouponAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<VirtualTicketBean> coupons;
    private final ArrayList<VirtualTicketBean> selected = new ArrayList<VirtualTicketBean>();
    private boolean fullyCovered;

    CouponAdapter(Context context, List<VirtualTicketBean> coupons) {
        this.inflater = LayoutInflater.from(context);
        this.coupons = coupons == null ? new ArrayList<VirtualTicketBean>() : coupons;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public VirtualTicketBean getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(LayoutIds.coupon_item, parent, false);
        VirtualTicketBean bean = coupons.get(position);
        ((TextView) view.findViewById(IdRes.coupon_name)).setText(bean.getCouponName());
        ((TextView) view.findViewById(IdRes.coupon_balance)).setText(PayUtils.fenToYuan(bean.getBalance()));
        ImageViewCheckBox checkBox = (ImageViewCheckBox) view.findViewById(IdRes.coupon_check);
        // 2 checked, 1 unchecked, 0 disabled
        if (selected.contains(bean)) {
            checkBox.setState(2);
        } else {
            checkBox.setState(fullyCovered ? 0 : 1);
        }
        return view;
    }

    /**
     * Checks or unchecks the coupon of a row; a disabled row does not change.
     *
     * @return whether the coupon changed
     */
    boolean toggle(int position) {
        VirtualTicketBean bean = coupons.get(position);
        if (selected.remove(bean)) {
            notifyDataSetChanged();
            return true;
        }
        if (fullyCovered) {
            return false;
        }
        selected.add(bean);
        notifyDataSetChanged();
        return true;
    }

    boolean isSelected(VirtualTicketBean bean) {
        return selected.contains(bean);
    }

    ArrayList<VirtualTicketBean> getSelectedTickets() {
        return selected;
    }

    void setFullyCovered(boolean fullyCovered) {
        this.fullyCovered = fullyCovered;
        notifyDataSetChanged();
    }
}
