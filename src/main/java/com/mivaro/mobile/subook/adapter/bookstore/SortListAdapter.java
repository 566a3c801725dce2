/*
 * Shows exactly two category sections, each a titled row holding a grid of CategoryGroup items
 * driven by its own SortGridAdapter. Row 0 uses the publish title. Row 1 uses the creator title,
 * recolours the title and divider, and changes the grid's padding. The grid is tagged with its row
 * index, so the shared onItemClick can tell which of the two group lists a tapped cell came from.
 * It then reports a click code and opens CategoryDetailActivity with that group's id and title.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookstore.CategoryDetailActivity;
import com.mivaro.mobile.subook.book.CategoryGroup;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.NameSuffixUtil;
import com.mivaro.mobile.subook.utils.view.MyGridView;

import java.util.ArrayList;

public final class SortListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * The outer list is indexed by section: entry 0 feeds the first row and entry 1 the second.
     */
    private ArrayList<ArrayList<CategoryGroup>> categories;
    private Context context;

    public SortListAdapter(Context context, ArrayList<ArrayList<CategoryGroup>> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // The count is fixed at two, so the outer list needs at least two entries for getItem and
        // getView to succeed.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortListHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);

        if (convertView == null) {
            holder = new SortListHolder(this);
            convertView = inflater.inflate(R.layout.fragment_bookstore_sort_list_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.fragment_bookstore_sort_title);
            holder.divider = convertView.findViewById(R.id.fragment_bookstore_sort_divider);
            holder.grid = (MyGridView) convertView.findViewById(R.id.fragment_bookstore_sort_gridview);
            convertView.setTag(holder);
        } else {
            holder = (SortListHolder) convertView.getTag();
        }

        if (position == 0) {
            holder.title.setText(R.string.bookstore_store_publish);
        } else {
            holder.title.setText(R.string.bookstore_store_creator);
            holder.title.setTextColor(context.getResources().getColor(R.color.bookstore_store_title_text_color));
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.bookstore_store_title_text_color));
            LayoutStatsUtils.setPaddingMixed(0, 0, 15, holder.grid);
        }
        holder.title.setTypeface(SNApplication.getInstance().bookTypeface);

        // A new SortGridAdapter is made on each bind, for the row's own group list.
        SortGridAdapter adapter = new SortGridAdapter(context, categories.get(position));
        holder.grid.setAdapter(adapter);
        holder.grid.setTag(position);
        holder.grid.setOnItemClickListener(this);

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, CategoryDetailActivity.class);
        // The grid's tag picks the group list. Tag 0 reads from entry 0 and reports with prefix
        // "1501"; any other tag reads from entry 1 with "1502". Each prefix is combined with the
        // tapped cell's position through NameSuffixUtil.appendIndex.
        if ((Integer) parent.getTag() == 0) {
            LayoutStatsUtils.reportClickNumber("", NameSuffixUtil.appendIndex("1501", position), "");
            intent.putExtra("categoryId", Long.valueOf(categories.get(0).get(position).getId()));
            intent.putExtra("categoryName", categories.get(0).get(position).getTitle());
        } else {
            LayoutStatsUtils.reportClickNumber("", NameSuffixUtil.appendIndex("1502", position), "");
            intent.putExtra("categoryId", Long.valueOf(categories.get(1).get(position).getId()));
            intent.putExtra("categoryName", categories.get(1).get(position).getTitle());
        }
        context.startActivity(intent);
    }
}
