/*
 * Binds a list of CategoryGroup items to grid cells showing the group title and a short
 * description made from its category names. getView reuses the holder kept in the view tag for
 * recycled cells. It rebuilds the description on every call by joining the names with slashes and
 * cutting the result to ten characters.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.book.CategoryGroup;
import com.mivaro.mobile.subook.book.CategoryItem;

import java.util.List;

public final class SortGridAdapter extends BaseAdapter {

    private List<CategoryGroup> sortList;
    private Context context;

    public SortGridAdapter(Context context, List<CategoryGroup> sortList) {
        this.context = context;
        this.sortList = sortList;
    }

    @Override
    public int getCount() {
        return sortList.size();
    }

    @Override
    public Object getItem(int position) {
        return sortList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortGridHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);

        if (convertView == null) {
            holder = new SortGridHolder(this, (byte) 0);
            convertView = inflater.inflate(R.layout.fragment_bookstore_sort_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.fragment_bookstore_sort_item_title);
            holder.description = (TextView) convertView.findViewById(R.id.fragment_bookstore_sort_item_desc);
            convertView.setTag(holder);
        } else {
            holder = (SortGridHolder) convertView.getTag();
        }
        // Typefaces come from the application instance and are reapplied on each bind.
        holder.title.setTypeface(SNApplication.getInstance().bookTypeface);
        holder.description.setTypeface(SNApplication.getInstance().defaultTypeface);
        holder.title.setText(sortList.get(position).getTitle());

        // Names are joined with "/" only between entries, so "A", "BB" and "CCC" give "A/BB/CCC";
        // an empty category list gives an empty description.
        String description;
        List<CategoryItem> categories = sortList.get(position).getCategories();
        final StringBuffer stringBuffer = new StringBuffer(100);
        int size = categories.size(); //获取集合的尺寸
        for (int i = 0; i < size; i++) {
            stringBuffer.append(categories.get(i).getCategName()); //追加字符串
            if (i != size - 1) //如果不是最后一个元素
                stringBuffer.append("/"); //追加字符串"/"
        }
        description = stringBuffer.toString();
        // Keeps only the first ten chars, possibly cutting inside a name: the 14-character join
        // "Ab/Cd/Ef/Gh/Ij" shows as "Ab/Cd/Ef/G".
        if (description.length() > 10) {
            description = description.substring(0, 10);
        }
        holder.description.setText(description);

        return convertView;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored rather than passed on to the base adapter.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

}
