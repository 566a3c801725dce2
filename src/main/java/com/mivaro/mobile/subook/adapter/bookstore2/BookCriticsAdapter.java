package com.mivaro.mobile.subook.adapter.bookstore2;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.ImageBaseAdapter;
import com.mivaro.mobile.subook.comment.BookSummary;

/**
 * Books of the "book critics" tab: cover, title and author of each book whose reviews can be read.
 */
public final class BookCriticsAdapter extends ImageBaseAdapter<BookSummary> {
    final Fragment fragment;

    public BookCriticsAdapter(Fragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CriticsHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_book_critics, null);
            holder = new CriticsHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_critics_cover);
            holder.title = (TextView) convertView.findViewById(R.id.tv_critics_title);
            holder.title.setTypeface(SNApplication.getInstance().bookTypeface);
            holder.author = (TextView) convertView.findViewById(R.id.tv_critics_author);
            holder.author.setTypeface(SNApplication.getInstance().defaultTypeface);
            convertView.setTag(holder);
        } else {
            holder = (CriticsHolder) convertView.getTag();
        }
        BookSummary book = getItem(position);
        loadImage(holder.cover, book.getCover());
        holder.title.setText(book.getTitle());
        holder.author.setText(book.getAuthor());
        return convertView;
    }

    static final class CriticsHolder {
        ImageView cover;
        TextView title;
        TextView author;
    }
}
