package com.mivaro.mobile.subook.adapter.bookstore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.ImageBaseAdapter;
import com.mivaro.mobile.subook.book.BookRankSection;
import com.mivaro.mobile.subook.book.BookSummary;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

/**
 * Books of one native store section as a grid of covers with title and author; with showAuthor
 * false only the title is shown.
 */
public final class BookGridAdapter extends ImageBaseAdapter<BookSummary> {
    private BookRankSection section;
    private final boolean showAuthor;

    public BookGridAdapter(Context context, BookRankSection section, boolean showAuthor) {
        super(context);
        this.section = section;
        this.showAuthor = showAuthor;
    }

    public final void setSection(BookRankSection section) {
        this.section = section;
    }

    @Override
    public int getCount() {
        return section == null || section.getBooks() == null ? 0 : section.getBooks().size();
    }

    @Override
    public BookSummary getItem(int position) {
        return section.getBooks().get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.fragment_bookstore_rank_grid_item, null);
        }
        BookSummary book = getItem(position);
        ImageView cover = (ImageView) convertView.findViewById(R.id.fragment_bookstore_rank_grid_item_cover);
        loadImage(cover, LayoutStatsUtils.buildCoverUrl(book.getBookId()));
        TextView title = (TextView) convertView.findViewById(R.id.fragment_bookstore_rank_item_book_name);
        title.setText(book.getTitle());
        title.setTypeface(SNApplication.getInstance().bookTypeface);
        TextView author = (TextView) convertView.findViewById(R.id.fragment_bookstore_rank_item_book_author);
        author.setText(book.getAuthor());
        author.setVisibility(showAuthor ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
