/*
 * Shows a list of books that have excerpts, one row per BookInfo, with cover, title, author,
 * update time and excerpt count. Rows are recycled through a BookViewHolder kept in the view's
 * tag. Each cover is loaded from a URL built from the book id.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.model2.BookInfo;
import com.mivaro.mobile.subook.utils.DateUtil;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

import java.util.List;

public final class ExcerptListAdapter extends BaseAdapter
{

    private LayoutInflater inflater;

    private List<BookInfo> books;

    private FragmentActivity activity;

    public ExcerptListAdapter(FragmentActivity activity, List<BookInfo> books)
    {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.books = books;
    }

    /**
     * Replaces the list reference only and does not call notifyDataSetChanged, so the caller must
     * do that for the rows to change.
     */
    public final void setBooks(List<BookInfo> listbooke)
    {
        books = listbooke;
    }

    @Override
    public final int getCount()
    {
        // The list must not be null, because the constructor and setBooks store whatever they are
        // given.
        return books.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return books.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        // The position doubles as the item id, so ids do not stay fixed when the list changes.
        return i;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewgroup)
    {
        BookViewHolder holder = null;
        // View lookups and typefaces are applied only when a row is first inflated. Recycled rows
        // reuse the holder from the tag.
        if (view == null)
        {
            view = inflater.inflate(R.layout.item_excerpt, null);
            holder = new BookViewHolder();
            holder.cover = (ImageView)view.findViewById(R.id.book_cover);
            holder.name = (TextView)view.findViewById(R.id.book_name);
            holder.name.setTypeface(SNApplication.getInstance().bookTypeface);
            holder.author = (TextView)view.findViewById(R.id.book_author);
            holder.author.setTypeface(SNApplication.getInstance().defaultTypeface);
            holder.time = (TextView)view.findViewById(R.id.excertpt_update_time);
            holder.time.setTypeface(SNApplication.getInstance().defaultTypeface);
            holder.extra = (TextView)view.findViewById(R.id.excerpt_count);
            holder.extra.setTypeface(SNApplication.getInstance().defaultTypeface);
            view.setTag(holder);
        } else
        {
            holder = (BookViewHolder)view.getTag();
        }
        BookInfo bookinfo = (BookInfo)getItem(position);
        // The cover URL is built by LayoutStatsUtils from the book id, then loaded into the
        // holder's ImageView by ImageLoader with the activity as context.
        ImageLoader.loadImage(activity, LayoutStatsUtils.buildCoverUrl(Long.valueOf(bookinfo.getBookId()).longValue()), holder.cover);
        holder.name.setText(bookinfo.getBookTitle());
        holder.author.setText(bookinfo.getAuthor());
        holder.time.setText(DateUtil.formatMinute(bookinfo.getUpdateTime()));
        holder.extra.setText(bookinfo.getExcerptCount());
        return view;
    }
}
