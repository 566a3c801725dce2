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
 * Books of one native store section as list rows with cover, title, author and intro. With
 * skipFirst the section's first book is left out, because a header above the list shows it.
 */
public final class BookListAdapter extends ImageBaseAdapter<BookSummary> {
    private BookRankSection section;
    private final boolean skipFirst;

    public BookListAdapter(Context context, BookRankSection section, boolean skipFirst) {
        super(context);
        this.section = section;
        this.skipFirst = skipFirst;
    }

    public final void setSection(BookRankSection section) {
        this.section = section;
    }

    @Override
    public int getCount() {
        int count = section == null || section.getBooks() == null ? 0 : section.getBooks().size();
        return skipFirst ? Math.max(count - 1, 0) : count;
    }

    @Override
    public BookSummary getItem(int position) {
        return section.getBooks().get(skipFirst ? position + 1 : position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_rank_detail, null);
        }
        BookSummary book = getItem(position);
        ImageView cover = (ImageView) convertView.findViewById(R.id.rank_detail_cover);
        loadImage(cover, LayoutStatsUtils.buildCoverUrl(book.getBookId()));
        convertView.findViewById(R.id.rank_detail_no).setVisibility(View.GONE);
        TextView title = (TextView) convertView.findViewById(R.id.rank_detail_title);
        title.setText(book.getTitle());
        title.setTypeface(SNApplication.getInstance().bookTypeface);
        ((TextView) convertView.findViewById(R.id.rank_detail_author)).setText(book.getAuthor());
        ((TextView) convertView.findViewById(R.id.rank_detail_comment)).setText(book.getBookIntro());
        return convertView;
    }
}
