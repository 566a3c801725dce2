package com.mivaro.mobile.subook.utils.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header and footer rows: each header or footer takes a whole row (its first cell
 * holds the view, stretched to the grid's width by HeaderFooterGridLayout, the other cells are
 * empty), and the last row of items is padded with empty cells. Click listeners see item
 * positions counted from the first item (GridItemClickWrapper).
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final ArrayList<HeaderFooterGridLayout> headerViews = new ArrayList<HeaderFooterGridLayout>();
    private final ArrayList<HeaderFooterGridLayout> footerViews = new ArrayList<HeaderFooterGridLayout>();

    OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;

    private GridItemClickWrapper clickWrapper;
    private HeaderFooterAdapter wrapperAdapter;
    private int numColumns = AUTO_FIT;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private HeaderFooterGridLayout wrap(View v) {
        HeaderFooterGridLayout layout = new HeaderFooterGridLayout(this, getContext());
        layout.addView(v);
        return layout;
    }

    public void addHeaderView(View v) {
        headerViews.add(wrap(v));
        notifyWrapper();
    }

    public void addFooterView(View v) {
        footerViews.add(wrap(v));
        notifyWrapper();
    }

    public boolean removeHeaderView(View v) {
        for (int i = 0; i < headerViews.size(); i++) {
            HeaderFooterGridLayout layout = headerViews.get(i);
            if (layout.getChildAt(0) == v) {
                layout.removeView(v);
                headerViews.remove(i);
                notifyWrapper();
                return true;
            }
        }
        return false;
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    public int getFooterViewCount() {
        return footerViews.size();
    }

    /**
     * 列数; with auto-fit columns, the count the grid laid out.
     */
    public int getColumnCount() {
        if (numColumns > 0) {
            return numColumns;
        }
        int columns = super.getNumColumns();
        return columns > 0 ? columns : 1;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        this.numColumns = numColumns;
        notifyWrapper();
    }

    private void notifyWrapper() {
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (wrapperAdapter != null) {
            wrapperAdapter.release();
        }
        wrapperAdapter = adapter == null ? null : new HeaderFooterAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }

    private GridItemClickWrapper getClickWrapper() {
        if (clickWrapper == null) {
            clickWrapper = new GridItemClickWrapper(this, (byte) 0);
        }
        return clickWrapper;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener l) {
        onItemClickListener = l;
        super.setOnItemClickListener(l == null ? null : getClickWrapper());
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener l) {
        onItemLongClickListener = l;
        super.setOnItemLongClickListener(l == null ? null : getClickWrapper());
    }

    /**
     * Lays the header rows, the items (padded to whole rows) and the footer rows out as cells.
     */
    private final class HeaderFooterAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HeaderFooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(observer);
        }

        /**
         * Stops following the wrapped adapter, once another one is set on the grid.
         */
        void release() {
            adapter.unregisterDataSetObserver(observer);
        }

        private int headerCells() {
            return headerViews.size() * getColumnCount();
        }

        private int itemCells() {
            int columns = getColumnCount();
            return (adapter.getCount() + columns - 1) / columns * columns;
        }

        @Override
        public int getCount() {
            return headerCells() + itemCells() + footerViews.size() * getColumnCount();
        }

        @Override
        public Object getItem(int position) {
            int adjusted = position - headerCells();
            return adjusted >= 0 && adjusted < adapter.getCount() ? adapter.getItem(adjusted) : null;
        }

        @Override
        public long getItemId(int position) {
            int adjusted = position - headerCells();
            return adjusted >= 0 && adjusted < adapter.getCount() ? adapter.getItemId(adjusted) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int adjusted = position - headerCells();
            return adjusted >= 0 && adjusted < adapter.getCount() && adapter.isEnabled(adjusted);
        }

        @Override
        public int getViewTypeCount() {
            // the adapter's own types, then header/footer rows and empty cells
            return adapter.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int adjusted = position - headerCells();
            if (adjusted >= 0 && adjusted < adapter.getCount()) {
                return adapter.getItemViewType(adjusted);
            }
            View fixed = getFixedView(position);
            return fixed != null ? IGNORE_ITEM_VIEW_TYPE : adapter.getViewTypeCount() + 1;
        }

        /**
         * The header or footer shown in this cell, or null for any other cell.
         */
        private View getFixedView(int position) {
            int columns = getColumnCount();
            if (position < headerCells()) {
                return position % columns == 0 ? headerViews.get(position / columns) : null;
            }
            int footerPosition = position - headerCells() - itemCells();
            if (footerPosition >= 0) {
                return footerPosition % columns == 0 ? footerViews.get(footerPosition / columns) : null;
            }
            return null;
        }

        private View getRowView(int position) {
            int columns = getColumnCount();
            if (position < headerCells()) {
                return headerViews.get(position / columns);
            }
            int footerPosition = position - headerCells() - itemCells();
            return footerPosition >= 0 ? footerViews.get(footerPosition / columns) : null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int adjusted = position - headerCells();
            if (adjusted >= 0 && adjusted < adapter.getCount()) {
                return adapter.getView(adjusted, convertView, parent);
            }
            View fixed = getFixedView(position);
            if (fixed != null) {
                return fixed;
            }
            // an empty cell as high as the row it stands in
            View empty = convertView != null ? convertView : new View(parent.getContext());
            empty.setVisibility(View.INVISIBLE);
            View row = getRowView(position);
            empty.setMinimumHeight(row != null ? row.getHeight() : 0);
            return empty;
        }
    }
}
