package com.mivaro.mobile.subook.adapter.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.model.gift.GiftEntry;

import java.util.List;

/**
 * Rows of the gift and prize tabs: day headers (type 1) and the gifts of that day (type 2).
 */
public class GiftAdapter extends BaseAdapter {
    private final List<GiftEntry> entries;
    private final LayoutInflater inflater;

    public GiftAdapter(Context context, List<GiftEntry> entries) {
        this.entries = entries;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public GiftEntry getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return entries.get(position).getType() == 1 ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return entries.get(position).getType() != 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftEntry entry = entries.get(position);
        if (entry.getType() == 1) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_gift_date, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_gift_date)).setText(entry.getText());
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_gift, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_gift_time)).setText(entry.getText());
            ((TextView) convertView.findViewById(R.id.tv_gift_title)).setText(entry.getTitle());
            ((TextView) convertView.findViewById(R.id.tv_gift_description)).setText(entry.getDescription());
        }
        return convertView;
    }
}
