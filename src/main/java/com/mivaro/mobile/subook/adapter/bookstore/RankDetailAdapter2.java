/*
 * Binds a list of BookSummary items to rank detail rows, each showing a cover image, title, author
 * and intro text. getView takes the row's holder back from the view tag when the list recycles a
 * row, so the findViewById lookups run once per inflated row. It then rewrites every field for the
 * current position. Text uses the application's shared book and default typefaces, and the cover
 * is requested through ImageLoader with a URL built from the book id.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.book.BookSummary;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

import java.util.List;

public final class RankDetailAdapter2 extends BaseAdapter {

    private FragmentActivity activity;
    private List<BookSummary> books;

    public RankDetailAdapter2(FragmentActivity activity, List<BookSummary> books) {
        this.activity = activity;
        this.books = books;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it names a slot in the list rather than a particular
        // book.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankDetailHolder2 holder;
        LayoutInflater inflater = LayoutInflater.from(activity);

        // Inflated with a null parent, so the layout parameters on the row's root in XML are not
        // resolved against the list.
        if (convertView == null) {
            holder = new RankDetailHolder2(this, (byte) 0);
            convertView = inflater.inflate(R.layout.item_rank_detail, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.rank_detail_cover);
            holder.title = (TextView) convertView.findViewById(R.id.rank_detail_title);
            holder.author = (TextView) convertView.findViewById(R.id.rank_detail_author);
            holder.comment = (TextView) convertView.findViewById(R.id.rank_detail_comment);
            convertView.setTag(holder);
        } else {
            holder = (RankDetailHolder2) convertView.getTag();
        }

        // Every text field and typeface is set on each call, recycled rows included, so no text
        // from the row's previous position survives.
        holder.title.setText(books.get(position).getTitle());
        holder.title.setTypeface(SNApplication.getInstance().bookTypeface);

        holder.author.setText(books.get(position).getAuthor());
        holder.author.setTypeface(SNApplication.getInstance().defaultTypeface);
        
        holder.comment.setText(books.get(position).getBookIntro());
        holder.comment.setTypeface(SNApplication.getInstance().defaultTypeface);
        
        com.mivaro.mobile.subook.utils.cache.ImageLoader.loadImage(activity,
				LayoutStatsUtils.buildCoverUrl(books.get(position).getBookId()), holder.cover);

        return convertView;
    }

}
