/*
 * Binds the user's favourite books to list rows and reuses each row's views through a holder kept
 * in the view tag. Each row shows a cover loaded from a URL built from the numeric book id, along
 * with the name, the author and the save time. When the adapter is editable, a row's cancel button
 * starts a CancelCollectTask that removes the book on the server, locally and from this adapter's
 * list. Otherwise the button is hidden.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.usercenter.CollectActivity;
import com.mivaro.mobile.subook.model2.CollectBook;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

import java.util.List;

/**
 * CollectAdapter. 收藏列表适配器.
 */
public final class CollectAdapter extends BaseAdapter {
    /**
     * 布局加载器.
     */
    private LayoutInflater inflater;

    /**
     * Outer activity.
     */
    CollectActivity activity;

    /**
     * 是否可编辑.
     */
    private boolean editable;

    /**
     * Collect items.
     */
    List<CollectBook> items;

    /**
     * Construct a collect adapter instance.
     * 
     * @param activity
     *            Outer activity.
     * @param editable
     *            whether items can be removed
     * @param items
     *            items
     */
    public CollectAdapter(final CollectActivity activity, final boolean editable, final List<CollectBook> items) {
        super();

        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.editable = editable;
        this.items = items;
    }

    /**
     * @param items the items to set
     */
    public final void setItems(final List<CollectBook> items) {
        // Only the list reference is swapped; notifyDataSetChanged is not called, so the caller
        // must call it for the rows to redraw.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift when items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectViewHolder viewHolder = null;
        // A new row is inflated, and its views are looked up and given fonts, only once; recycled
        // rows reuse the holder from the tag and are just re-bound below.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_collect, null);
            viewHolder = new CollectViewHolder();
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.bookCover);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_bookname);
            viewHolder.name.setTypeface(SNApplication.getInstance().bookTypeface);
            viewHolder.author = (TextView) convertView.findViewById(R.id.tv_bookauthor);
            viewHolder.author.setTypeface(SNApplication.getInstance().defaultTypeface);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_collectTime);
            viewHolder.time.setTypeface(SNApplication.getInstance().defaultTypeface);
            viewHolder.cancelButton = (Button) convertView
                    .findViewById(R.id.btn_collectbook);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CollectViewHolder) convertView.getTag();
        }

        CollectBook book = (CollectBook) getItem(position);
        ImageLoader.loadImage(this.activity,
                LayoutStatsUtils.buildCoverUrl(Long.parseLong(book.getBookId())),
                viewHolder.cover);
        viewHolder.name.setText(book.getBookName());
        viewHolder.author.setText(book.getAuthor());
        viewHolder.time.setText(book.getCreateTime());

        if (this.editable) {
            // A new listener is made on each bind because it captures this row's position and
            // book, and these change when the row view is recycled.
            viewHolder.cancelButton.setOnClickListener(new CancelCollectClickListener(
                    this, position, book));
        } else {
            viewHolder.cancelButton.setVisibility(View.GONE);
        }

        return convertView;
    }
}
