package com.mivaro.mobile.subook.adapter.bookstore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.ImageBaseAdapter;
import com.mivaro.mobile.subook.book.BookRankSection;
import com.mivaro.mobile.subook.book.BookSummary;

/**
 * Books of the native store's special offer section as plain rows of title and author.
 */
public final class BookTitleListAdapter extends ImageBaseAdapter<BookSummary> {
    private BookRankSection section;

    public BookTitleListAdapter(Context context, BookRankSection section) {
        super(context);
        this.section = section;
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
            convertView = layoutInflater.inflate(R.layout.item_category_simple_text, null);
            convertView.findViewById(R.id.category_more_img).setVisibility(View.GONE);
        }
        BookSummary book = getItem(position);
        TextView title = (TextView) convertView.findViewById(R.id.category_more_tv);
        title.setText(book.getTitle() + "  " + book.getAuthor());
        title.setTypeface(SNApplication.getInstance().bookTypeface);
        return convertView;
    }
}
