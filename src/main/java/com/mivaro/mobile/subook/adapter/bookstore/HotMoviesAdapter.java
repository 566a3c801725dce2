/*
 * Shows a list of book sections, each as a titled block of up to six book cards in two lines of
 * three, and opens the book detail screen when a card is tapped. setBooks supplies the sections.
 * getView inflates or recycles a row, caches its child views in a BookRowHolder kept as the row's
 * tag, then fills the card slots in order from the section's book summaries and hides slots with
 * no book. Each filled card keeps its book id as its view tag, and onClick, registered on every
 * card layout, reads that tag back to build the detail intent.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookstore.BookDetailActivity;
import com.mivaro.mobile.subook.book.BookRankSection;
import com.mivaro.mobile.subook.book.BookSummary;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

import java.util.List;

public final class HotMoviesAdapter extends BaseAdapter implements OnClickListener {
    /**
     * Context used to inflate rows, load cover images and start the detail screen.
     */
    private BaseActivity activity;

    /**
     * Sections shown by the adapter, one per row; null until setBooks is called, so getCount
     * throws a NullPointerException if the list is drawn before then.
     */
    private List<BookRankSection> books;

    public HotMoviesAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    private BookRankSection getBook(int position) {
        return this.books.get(position);
    }

    /**
     * Keeps the caller's list reference as given rather than a copy, and does not call
     * notifyDataSetChanged, so a redraw has to be triggered separately.
     */
    public final void setBooks(List<BookRankSection> books) {
        this.books = books;
    }

    @Override
    public final int getCount() {
        return this.books.size();
    }

    @Override
    public final Object getItem(int position) {
        return getBook(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are simply the positions, so an id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View convertView2;
        BookRowHolder holder;
        // A null convertView means no row is offered for reuse: inflate item_hot_movies, look up
        // every child once, register this adapter as click listener on all six card layouts, and
        // keep the holder in the row's tag so recycled rows skip these lookups.
        if (convertView == null) {
            convertView2 = View.inflate(this.activity, R.layout.item_hot_movies, null);
            holder = new BookRowHolder(this, (byte) 0);
            holder.header = (TextView) convertView2.findViewById(R.id.tv_title);
            holder.bookLayout1 = (LinearLayout) convertView2.findViewById(R.id.ll_book1);
            holder.bookLayout1.setOnClickListener(this);
            holder.cover1 = (ImageView) convertView2.findViewById(R.id.iv_bookcover1);
            // The support fields receive the book title and the title fields receive the author,
            // matching the tv_bookname and tv_bookauthor ids and the setText calls below.
            holder.support1 = (TextView) convertView2.findViewById(R.id.tv_bookname1);
            holder.title1 = (TextView) convertView2.findViewById(R.id.tv_bookauthor1);
            holder.bookLayout2 = (LinearLayout) convertView2.findViewById(R.id.ll_book2);
            holder.bookLayout2.setOnClickListener(this);
            holder.cover2 = (ImageView) convertView2.findViewById(R.id.iv_bookcover2);
            holder.support2 = (TextView) convertView2.findViewById(R.id.tv_bookname2);
            holder.title2 = (TextView) convertView2.findViewById(R.id.tv_bookauthor2);
            holder.bookLayout3 = (LinearLayout) convertView2.findViewById(R.id.ll_book3);
            holder.bookLayout3.setOnClickListener(this);
            holder.cover3 = (ImageView) convertView2.findViewById(R.id.iv_bookcover3);
            holder.support3 = (TextView) convertView2.findViewById(R.id.tv_bookname3);
            holder.title3 = (TextView) convertView2.findViewById(R.id.tv_bookauthor3);
            // bookRow4 contains the second line of cards (slots 4 to 6), so hiding it hides those
            // three slots together.
            holder.bookRow4 = (RelativeLayout) convertView2.findViewById(R.id.ll_second_line);
            holder.bookLayout4 = (LinearLayout) convertView2.findViewById(R.id.ll_book4);
            holder.bookLayout4.setOnClickListener(this);
            holder.cover4 = (ImageView) convertView2.findViewById(R.id.iv_bookcover4);
            holder.support4 = (TextView) convertView2.findViewById(R.id.tv_bookname4);
            holder.title4 = (TextView) convertView2.findViewById(R.id.tv_bookauthor4);
            holder.bookLayout5 = (LinearLayout) convertView2.findViewById(R.id.ll_book5);
            holder.bookLayout5.setOnClickListener(this);
            holder.cover5 = (ImageView) convertView2.findViewById(R.id.iv_bookcover5);
            holder.support5 = (TextView) convertView2.findViewById(R.id.tv_bookname5);
            holder.title5 = (TextView) convertView2.findViewById(R.id.tv_bookauthor5);
            holder.bookLayout6 = (LinearLayout) convertView2.findViewById(R.id.ll_book6);
            holder.bookLayout6.setOnClickListener(this);
            holder.cover6 = (ImageView) convertView2.findViewById(R.id.iv_bookcover6);
            holder.support6 = (TextView) convertView2.findViewById(R.id.tv_bookname6);
            holder.title6 = (TextView) convertView2.findViewById(R.id.tv_bookauthor6);
            convertView2.setTag(holder);
        } else {
            convertView2 = convertView;
            holder = (BookRowHolder) convertView.getTag();
        }
        // Starting visibility comes from getCount, the number of sections in the adapter, not from
        // the books in this section: with 3 sections, slots 1 to 3 show and 4 to 6 are hidden, and
        // with 6 or more sections nothing is changed here. Most slots are set again from this
        // section's summary count below, while slot 1 keeps the state set here.
        if (getCount() == 1) {
            holder.bookLayout1.setVisibility(View.VISIBLE);
            holder.bookLayout2.setVisibility(View.GONE);
            holder.bookLayout3.setVisibility(View.GONE);
            holder.bookLayout4.setVisibility(View.GONE);
            holder.bookLayout5.setVisibility(View.GONE);
            holder.bookLayout6.setVisibility(View.GONE);
        } else if (getCount() == 2) {
            holder.bookLayout1.setVisibility(View.VISIBLE);
            holder.bookLayout2.setVisibility(View.VISIBLE);
            holder.bookLayout3.setVisibility(View.GONE);
            holder.bookLayout4.setVisibility(View.GONE);
            holder.bookLayout5.setVisibility(View.GONE);
            holder.bookLayout6.setVisibility(View.GONE);
        } else if (getCount() == 3) {
            holder.bookLayout1.setVisibility(View.VISIBLE);
            holder.bookLayout2.setVisibility(View.VISIBLE);
            holder.bookLayout3.setVisibility(View.VISIBLE);
            holder.bookLayout4.setVisibility(View.GONE);
            holder.bookLayout5.setVisibility(View.GONE);
            holder.bookLayout6.setVisibility(View.GONE);
        } else if (getCount() == 4) {
            holder.bookLayout1.setVisibility(View.VISIBLE);
            holder.bookLayout2.setVisibility(View.VISIBLE);
            holder.bookLayout3.setVisibility(View.VISIBLE);
            holder.bookLayout4.setVisibility(View.VISIBLE);
            holder.bookLayout5.setVisibility(View.GONE);
            holder.bookLayout6.setVisibility(View.GONE);
        } else if (getCount() == 5) {
            holder.bookLayout1.setVisibility(View.VISIBLE);
            holder.bookLayout2.setVisibility(View.VISIBLE);
            holder.bookLayout3.setVisibility(View.VISIBLE);
            holder.bookLayout4.setVisibility(View.VISIBLE);
            holder.bookLayout5.setVisibility(View.VISIBLE);
            holder.bookLayout6.setVisibility(View.GONE);
        }
        // The section must hold at least one summary, because slot 1 is filled from get(0) without
        // a check and an empty list throws IndexOutOfBoundsException.
        BookRankSection rank = getBook(position);
        List<BookSummary> summaries = rank.getBooks();
        int summarySize = summaries.size();
        holder.header.setText(rank.getName());
        // Fonts are applied on every bind: the header and book titles use the application's
        // bookTypeface, and authors use defaultTypeface.
        holder.header.setTypeface(SNApplication.getInstance().bookTypeface);
        // The card's tag is the book id stored as a Long; onClick casts it back to Long to build
        // the intent.
        holder.bookLayout1.setTag(summaries.get(0).getBookId());
        ImageLoader.loadImage(this.activity,
                LayoutStatsUtils.buildCoverUrl(summaries.get(0).getBookId()), holder.cover1);
        holder.support1.setTypeface(SNApplication.getInstance().bookTypeface);
        holder.support1.setText(summaries.get(0).getTitle());
        holder.title1.setTypeface(SNApplication.getInstance().defaultTypeface);
        holder.title1.setText(summaries.get(0).getAuthor());
        // summaryIndex is the next summary to place. After this block it is 1 when there is one
        // summary, 2 when there are two, and 3 when the first line is full, so the second line
        // starts right after the last book shown.
        int summaryIndex = 1;
        if (summarySize > 1) {
            holder.bookLayout2.setVisibility(View.VISIBLE);
            holder.bookLayout2.setTag(summaries.get(1).getBookId());
            ImageLoader.loadImage(this.activity, LayoutStatsUtils.buildCoverUrl(summaries.get(1)
                    .getBookId()), holder.cover2);
            holder.support2.setTypeface(SNApplication.getInstance().bookTypeface);
            holder.support2.setText(summaries.get(1).getTitle());
            holder.title2.setTypeface(SNApplication.getInstance().defaultTypeface);
            holder.title2.setText(summaries.get(1).getAuthor());
            if (summarySize > 2) {
                holder.bookLayout3.setVisibility(View.VISIBLE);
                holder.bookLayout3.setTag(summaries.get(2).getBookId());
                ImageLoader.loadImage(this.activity, LayoutStatsUtils.buildCoverUrl(summaries.get(2)
                        .getBookId()), holder.cover3);
                holder.support3.setTypeface(SNApplication.getInstance().bookTypeface);
                holder.support3.setText(summaries.get(2).getTitle());
                holder.title3.setTypeface(SNApplication.getInstance().defaultTypeface);
                holder.title3.setText(summaries.get(2).getAuthor());
                summaryIndex = 3;
            } else {
                holder.bookLayout3.setVisibility(View.GONE);
                summaryIndex = 2;
            }
        } else {
            holder.bookLayout2.setVisibility(View.GONE);
            holder.bookLayout3.setVisibility(View.GONE);
        }
        // The second line appears only when books remain after the first line. With 5 summaries,
        // slots 1 to 3 take indexes 0 to 2, slot 4 takes 3 and slot 5 takes 4; index 5 is then not
        // below 5, so slot 6 is hidden. With 3 or fewer summaries the whole second line is hidden.
        if (summaryIndex < summarySize) {
            holder.bookRow4.setVisibility(View.VISIBLE);
            holder.bookLayout4.setVisibility(View.VISIBLE);
            holder.bookLayout4.setTag(summaries.get(summaryIndex).getBookId());
            ImageLoader.loadImage(this.activity,
                    LayoutStatsUtils.buildCoverUrl(summaries.get(summaryIndex).getBookId()),
                    holder.cover4);
            holder.support4.setTypeface(SNApplication.getInstance().bookTypeface);
            holder.support4.setText(summaries.get(summaryIndex).getTitle());
            holder.title4.setTypeface(SNApplication.getInstance().defaultTypeface);
            holder.title4.setText(summaries.get(summaryIndex).getAuthor());

            summaryIndex++;
            if (summaryIndex < summarySize) {
                holder.bookLayout5.setVisibility(View.VISIBLE);
                holder.bookLayout5.setTag(summaries.get(summaryIndex).getBookId());
                ImageLoader
                        .loadImage(this.activity,
                                LayoutStatsUtils.buildCoverUrl(summaries.get(summaryIndex)
                                        .getBookId()), holder.cover5);
                holder.support5.setTypeface(SNApplication.getInstance().bookTypeface);
                holder.support5.setText(summaries.get(summaryIndex).getTitle());
                holder.title5.setTypeface(SNApplication.getInstance().defaultTypeface);
                holder.title5.setText(summaries.get(summaryIndex).getAuthor());

                summaryIndex++;
                // Summaries past the sixth are never shown, because no slot reads index 6 or
                // higher.
                if (summaryIndex < summarySize) {
                    holder.bookLayout6.setVisibility(View.VISIBLE);
                    holder.bookLayout6.setTag(summaries.get(summaryIndex).getBookId());
                    ImageLoader.loadImage(this.activity,
                            LayoutStatsUtils.buildCoverUrl(summaries.get(summaryIndex).getBookId()),
                            holder.cover6);
                    holder.support6.setTypeface(SNApplication.getInstance().bookTypeface);
                    holder.support6.setText(summaries.get(summaryIndex).getTitle());
                    holder.title6.setTypeface(SNApplication.getInstance().defaultTypeface);
                    holder.title6.setText(summaries.get(summaryIndex).getAuthor());

                } else {
                    holder.bookLayout6.setVisibility(View.GONE);
                }
            } else {
                holder.bookLayout5.setVisibility(View.GONE);
                holder.bookLayout6.setVisibility(View.GONE);
            }
        } else {
            holder.bookRow4.setVisibility(View.GONE);
        }

        return convertView2;
    }

    @Override
    public final void onClick(View v) {
        // Only the card layouts are registered with this listener. Their tag is the book id set
        // during binding, which is passed to BookDetailActivity as a decimal string under bookId.
        if (v instanceof LinearLayout) {
            Intent intent = new Intent(this.activity, BookDetailActivity.class);
            intent.putExtra("bookId", String.valueOf((Long) v.getTag()));
            this.activity.startActivity(intent);
        }
    }
}
