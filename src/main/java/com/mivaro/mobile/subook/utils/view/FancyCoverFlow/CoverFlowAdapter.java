/*
 * Supplies book covers to a FancyCoverFlow from a list of ShelfBook items that callers fill with
 * clearItems and addItems. Positions are reduced modulo the list size, so the very large position
 * range maps back onto the books in order. Each item view is a CoverFlowItemView sized from the
 * two scaled dimensions, and its ImageView is passed to ImageLoader with a cover URL built from
 * the book id.
 */
package com.mivaro.mobile.subook.utils.view.FancyCoverFlow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CoverFlowAdapter extends BaseAdapter {
    private Context context;
    private List<ShelfBook> items;
    /**
     * Cover size in pixels, scaled from a 258 by 336 design size in the constructor;
     * CoverFlowItemView reads both to size its ImageView, so they must be set before any view is
     * built.
     */
    int itemWidth;
    int itemHeight;

    public CoverFlowAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
        this.itemWidth = LayoutStatsUtils.scaleToScreen(258, 0);
        this.itemHeight = LayoutStatsUtils.scaleToScreen(336, 0);
    }

    public final void clearItems() {
        if (this.items != null) {
            this.items.clear();
        }
    }

    /**
     * Appends after the books already held; call clearItems first to replace the set. Returns what
     * List.addAll returns.
     */
    public final boolean addItems(List<ShelfBook> list) {
        return this.items.addAll(list);
    }

    @Override
    public int getCount() {
        // Makes the flow look endless; an empty list reports no items, since getItem and getView
        // divide by items.size().
        return this.items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Wraps the endless position onto the list, e.g. with 4 books position 10 gives 10 % 4 =
        // 2, the third book.
        return this.items.get(position % this.items.size());
    }

    @Override
    public long getItemId(int position) {
        // The raw position is the id, so positions that differ by the list size get different ids
        // although they show the same book.
        return (long) position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // Only a null view is built and bound here; a passed-in view is returned as it came,
        // keeping the cover and tag it already had.
        if (view == null) {
            ShelfBook shelfBook = this.items.get(position % this.items.size());
            CoverFlowItemView coverFlowItemView;
            if (view != null) {
                coverFlowItemView = (CoverFlowItemView) view;
            } else {
                coverFlowItemView = new CoverFlowItemView(this, viewGroup.getContext(), (byte) 0);
                coverFlowItemView.setLayoutParams(new FancyCoverFlow.LayoutParams(this.itemWidth, this.itemHeight));
            }
            ImageView imageView = coverFlowItemView.imageView;
            String coverUrl = LayoutStatsUtils.buildCoverUrl(shelfBook.getBookId());
            ImageLoader.loadImage(this.context, coverUrl, imageView);
            // The tag records the position this view was built for.
            coverFlowItemView.setTag(Integer.valueOf(position));
            view = coverFlowItemView;
        }
        if (view != null) {
            return view;
        }
        throw new NullPointerException("getCoverFlowItem() was expected to return a view, but null was returned.");
    }
}
