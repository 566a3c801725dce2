/*
 * Backs the area list with one text row per province, city, district, town or store, each showing
 * the area's name. The fragment empties it on a tab change and refills it through setAreas when a
 * query reply arrives. The rows therefore show a single level of the cascade at a time.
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
import com.mivaro.service.ebuy.service.location.model.Area;

import java.util.ArrayList;
import java.util.List;

public final class AreaListAdapter extends BaseAdapter {
    private Context context;

    private int selectedIndex;
    private List<Area> areas;

    public AreaListAdapter(Context context) {
        selectedIndex = -1;
        this.context = context;
        areas = new ArrayList<>();
    }

    /**
     * The index must lie within the current list; an index outside it throws from the list.
     */
    public final Area getArea(int index) {
        return areas.get(index);
    }

    /** Shows the areas a query answered. */
    final void setAreas(List<? extends Area> list) {
        // The old rows go first, so the list holds only the new level; a null list throws from
        // addAll after they are gone.
        areas.clear();
        areas.addAll(list);
        notifyDataSetChanged();
    }

    public final void clear() {
        selectedIndex = -1;
        areas.clear();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return areas.size();
    }

    @Override
    public final Object getItem(int i) {
        return getArea(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        TextView name;
        // A recycled row keeps its TextView in the tag, so findViewById runs only once per
        // inflated row.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    ComponentLayouts.item_area, parent, false);
            name = (TextView) convertView.findViewById(ComponentIds.tv_area_name);
            convertView.setTag(name);
        } else {
            name = (TextView) convertView.getTag();
        }
        Area area = getArea(index);
        name.setText(area.getName());
        if (selectedIndex != -1) {
            name.setSelected(index == selectedIndex);
        }

        return convertView;
    }
}
