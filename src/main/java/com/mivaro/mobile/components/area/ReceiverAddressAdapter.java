/*
 * Lists the user's saved receivers, one row per receiver showing its full address text.
 * ReceiverListCallback fills the package-visible receivers list directly and then asks the adapter
 * to redraw.
 */
package com.mivaro.mobile.components.area;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.components.ComponentIds;
import com.mivaro.mobile.components.ComponentLayouts;
import com.mivaro.service.ebuy.service.user.model.SNReceiver;

import java.util.ArrayList;
import java.util.List;

public final class ReceiverAddressAdapter extends BaseAdapter {
    private Context context;

    private int selectedIndex;
    /**
     * Package-visible so the query callback can replace its contents; its order is the row order.
     */
    List<SNReceiver> receivers;

    public ReceiverAddressAdapter(Context context) {
        selectedIndex = -1;
        this.context = context;
        receivers = new ArrayList<>();
    }

    public final SNReceiver getReceiver(int index) {
        return receivers.get(index);
    }

    @Override
    public final int getCount() {
        return receivers.size();
    }

    @Override
    public final Object getItem(int i) {
        return getReceiver(i);
    }

    @Override
    public final long getItemId(int i) {
        // Row position doubles as the id, so ids shift when the list is refilled.
        return i;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        TextView address;
        // The TextView is inflated and looked up only for a fresh row; a recycled row carries it
        // in its tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    ComponentLayouts.item_receiver_address, parent, false);
            address = (TextView) convertView.findViewById(ComponentIds.tv_receiver_address);
            convertView.setTag(address);
        } else {
            address = (TextView) convertView.getTag();
        }

        SNReceiver item = getReceiver(index);
        address.setText(item.getTotalAddress());
        if (selectedIndex != -1) {
            address.setSelected(index == selectedIndex);
        }

        return convertView;
    }
}
