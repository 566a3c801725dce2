/*
 * Binds favourite books found by a search to list rows, built like the main favourites list except
 * that the cover is sized from the screen width. Rows reuse their views through a holder kept in
 * the view tag. Each row's cancel button starts a CancelCollectSearchTask, which deletes the
 * favourite and removes the book from this adapter's own list. Editing is always on here, so the
 * cancel button is never hidden.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.usercenter.CollectBookSearchActivity;
import com.mivaro.mobile.subook.model2.CollectBook;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

import java.util.List;

/**
 * CollectSearchAdapter. 收藏搜索列表适配器.
 */
public final class CollectSearchAdapter extends BaseAdapter {
    /**
     * 布局加载器.
     */
    private LayoutInflater inflater;

    /**
     * Outer activity.
     */
    CollectBookSearchActivity activity;

    /**
     * 是否可编辑.
     */
    private boolean editable;

    /**
     * Collect items.
     */
    List<CollectBook> items;

    /**
     * Construct a collect search adapter instance.
     *
     * @param activity
     *            Outer activity.
     * @param itemsParam
     *            items
     */
    public CollectSearchAdapter(final CollectBookSearchActivity activity, final List<CollectBook> itemsParam) {
        super();

        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.editable = true;
        this.items = itemsParam;
    }

    /**
     * @param itemsParam the items to set
     */
    public final void setItems(final List<CollectBook> itemsParam) {
        // Only the list reference is replaced; the caller has to call notifyDataSetChanged.
        this.items = itemsParam;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end gives null instead of an exception; the cancel task reads
        // its item through this method.
        return position >= this.items.size() ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectSearchViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_collect, null);
            viewHolder = new CollectSearchViewHolder();
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.bookCover);
            // The size is set only when the row is first inflated, by changing its existing layout
            // params, so recycled rows keep it.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) viewHolder.cover.getLayoutParams();
            // The cover's width is 90/480 of the screen width and its height 120/480, a 3:4 shape;
            // on a 1080 pixel wide screen that is 1080*90/480 = 202 (integer division of 202.5) by
            // 1080*120/480 = 270.
            param.width = DeviceUtils.getScreenWidth() * 90 / 480;
            param.height = DeviceUtils.getScreenWidth() * 120 / 480;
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
            viewHolder = (CollectSearchViewHolder) convertView.getTag();
        }

        CollectBook book = (CollectBook) getItem(position);
        // The book id must parse as a long to build the cover URL; text that is not a number
        // throws NumberFormatException.
        ImageLoader.loadImage(this.activity,
                LayoutStatsUtils.buildCoverUrl(Long.parseLong(book.getBookId())),
                viewHolder.cover);
        viewHolder.name.setText(book.getBookName());
        viewHolder.author.setText(book.getAuthor());
        viewHolder.time.setText(book.getCreateTime());

        if (this.editable) {
            // The listener is made again on every bind so it holds this row's current position and
            // book.
            viewHolder.cancelButton.setOnClickListener(new CollectSearchCancelClickListener(
                    this, position, book));
        } else {
            viewHolder.cancelButton.setVisibility(View.GONE);
        }

        return convertView;
    }
}
