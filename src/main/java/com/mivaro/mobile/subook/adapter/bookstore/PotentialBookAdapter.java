/*
 * Lays out a list of book summaries three to a row: setBooks stores the list and its size,
 * getCount turns that size into a row count, and getView maps row p to books 3p, 3p+1 and 3p+2,
 * filling each slot's cover, support count, title and author. Each slot layout is tagged with its
 * book's id, and the adapter itself is the click listener that reads that tag and opens the book
 * detail screen. A row's views are inflated once and then reused through the holder kept in the
 * row's tag.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookstore.BookDetailActivity;
import com.mivaro.mobile.subook.book.BookSummary;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

import java.util.List;

/**
 * 潜力书城
 */
public final class PotentialBookAdapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * Used to inflate rows, to load covers and to start the detail activity on click.
	 */
	private BaseActivity activity;
	private List<BookSummary> books;
	/**
	 * Book count cached by setBooks; it stays 0 until then, so getCount reports no rows.
	 */
	private int count = 0;

	public PotentialBookAdapter(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * The list must be non-null because its size is read at once; the size is fixed here, so later
	 * changes to the same list are not seen until setBooks is called again.
	 */
	public void setBooks(List<BookSummary> books) {
		this.books = books;
		this.count = books.size();
	}

	public int getCount() {
		// Rounds the division by three up: 7 books give 7/3 = 2 full rows plus one partial row, 3
		// in all, while 6 books give exactly 2.
		return count % 3 == 0 ? count / 3 : count / 3 + 1;
	}

	public Object getItem(int position) {
		return books.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PotentialBookHolder holder;
		// Child views are looked up and click listeners set only for a fresh row; a recycled row
		// keeps its listeners because they stay on the same layout objects.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_potential, null);
			holder = new PotentialBookHolder(this, (byte) 0);
			holder.bookLayout1 = (LinearLayout) convertView
					.findViewById(R.id.ll_book1);
			holder.bookLayout1.setOnClickListener(this);
			holder.cover1 = (ImageView) convertView
					.findViewById(R.id.iv_bookcover1);
			holder.support1 = (TextView) convertView
					.findViewById(R.id.tv_support1);
			holder.title1 = (TextView) convertView
					.findViewById(R.id.tv_bookname1);
			holder.author1 = (TextView) convertView
					.findViewById(R.id.tv_bookauthor1);
			holder.bookLayout2 = (LinearLayout) convertView
					.findViewById(R.id.ll_book2);
			holder.bookLayout2.setOnClickListener(this);
			holder.cover2 = (ImageView) convertView
					.findViewById(R.id.iv_bookcover2);
			holder.support2 = (TextView) convertView
					.findViewById(R.id.tv_support2);
			holder.title2 = (TextView) convertView
					.findViewById(R.id.tv_bookname2);
			holder.author2 = (TextView) convertView
					.findViewById(R.id.tv_bookauthor2);

			holder.bookLayout3 = (LinearLayout) convertView
					.findViewById(R.id.ll_book3);
			holder.bookLayout3.setOnClickListener(this);
			holder.cover3 = (ImageView) convertView
					.findViewById(R.id.iv_bookcover3);
			holder.support3 = (TextView) convertView
					.findViewById(R.id.tv_support3);
			holder.title3 = (TextView) convertView
					.findViewById(R.id.tv_bookname3);
			holder.author3 = (TextView) convertView
					.findViewById(R.id.tv_bookauthor3);
			convertView.setTag(holder);
		} else {
			holder = (PotentialBookHolder) convertView.getTag();
		}
		// Index of this row's first book: row 2 starts at book 6 and covers books 6, 7 and 8.
		int pos = position * 3;
		if (count > pos) {
			holder.bookLayout1.setVisibility(View.VISIBLE);
			holder.bookLayout1.setTag(books.get(pos).getBookId());
			ImageLoader.loadImage(activity, LayoutStatsUtils
					.buildCoverUrl(books.get(pos).getBookId()), holder.cover1);
			// 数字字体
			holder.support1.setTypeface(SNApplication.getInstance()
					.bookTypeface);
			// Support counts below 1,000,000 are shown as the number; larger ones are shown as the
			// fixed text 100W+ in the formatted string.
			holder.support1.setText(String.format(activity.getResources()
					.getString(
							R.string.bookstore_bookdetails_movie_support_cover),
					books.get(pos).getSupportCount() < 1000000 ? books.get(pos)
							.getSupportCount() : "100W+"));
			holder.title1.setTypeface(SNApplication.getInstance()
					.bookTypeface);
			holder.title1.setText(books.get(pos).getTitle());
			holder.author1.setTypeface(SNApplication.getInstance()
					.defaultTypeface);
			holder.author1.setText(books.get(pos).getAuthor());
		} else {
			holder.bookLayout1.setVisibility(View.VISIBLE);
		}

		// Slots two and three are hidden with GONE when the list ends early: with 7 books, row 2
		// has pos 6, so 7 > 7 fails and slot two disappears, as does slot three.
		if (count > pos + 1) {
			holder.bookLayout2.setVisibility(View.VISIBLE);
			holder.bookLayout2.setTag(books.get(pos + 1).getBookId());
			ImageLoader
					.loadImage(activity, LayoutStatsUtils
							.buildCoverUrl(books.get(pos + 1).getBookId()),
							holder.cover2);
			// 数字字体
			holder.support2.setTypeface(SNApplication.getInstance()
					.bookTypeface);
			holder.support2.setText(String.format(activity.getResources()
					.getString(
							R.string.bookstore_bookdetails_movie_support_cover),
					books.get(pos + 1).getSupportCount() < 1000000 ? books.get(
							pos + 1).getSupportCount() : "100W+"));
			holder.title2.setTypeface(SNApplication.getInstance()
					.bookTypeface);
			holder.title2.setText(books.get(pos + 1).getTitle());
			holder.author2.setTypeface(SNApplication.getInstance()
					.defaultTypeface);
			holder.author2.setText(books.get(pos + 1).getAuthor());
		} else {
			holder.bookLayout2.setVisibility(View.GONE);
		}

		if (count > pos + 2) {
			holder.bookLayout3.setVisibility(View.VISIBLE);
			holder.bookLayout3.setTag(books.get(pos + 2).getBookId());
			ImageLoader
					.loadImage(activity, LayoutStatsUtils
							.buildCoverUrl(books.get(pos + 2).getBookId()),
							holder.cover3);
			// 数字字体
			holder.support3.setTypeface(SNApplication.getInstance()
					.bookTypeface);
			holder.support3.setText(String.format(activity.getResources()
					.getString(
							R.string.bookstore_bookdetails_movie_support_cover),
					books.get(pos + 2).getSupportCount() < 1000000 ? books.get(
							pos + 2).getSupportCount() : "100W+"));
			holder.title3.setTypeface(SNApplication.getInstance()
					.bookTypeface);
			holder.title3.setText(books.get(pos + 2).getTitle());
			holder.author3.setTypeface(SNApplication.getInstance()
					.defaultTypeface);
			holder.author3.setText(books.get(pos + 2).getAuthor());
		} else {
			holder.bookLayout3.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Only the slot layouts register this listener; the tag set in getView holds the book id as a
	 * Long, which is sent on as a string extra named bookId.
	 */
	@Override
	public void onClick(View v) {
		if (v instanceof LinearLayout) {
			Intent intent = new Intent(activity, BookDetailActivity.class);
			intent.putExtra("bookId", String.valueOf((Long)v.getTag()));
			activity.startActivity(intent);
		}
	}

}
