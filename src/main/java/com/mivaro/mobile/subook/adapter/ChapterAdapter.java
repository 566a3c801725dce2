/*
 * Lists a book's chapters on the reader's contents page using item_content rows. Each row's title
 * colour and its buy or lock icons reflect the reading position, chapter price, purchase state and
 * book status. Rows come from LinkedBaseAdapter's list, and the caller supplies the current
 * chapter and typeface through the setters; the typeface must be set before rows are first
 * inflated.
 */
package com.mivaro.mobile.subook.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.readpage.ContentFragment;
import com.mivaro.mobile.subook.dao.ChapterInfoDao;
import com.mivaro.mobile.subook.model.BookStatus;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.model.reader.ChapterInfo;

public final class ChapterAdapter extends LinkedBaseAdapter<ChapterInfo> {
	private String bookId;
	private Context context;
	private ShelfBook book;
	/**
	 * currentChapter is zero-based while chapter numbers start at one; see the comparison in
	 * getView.
	 */
	private int currentChapter, fontSize, page;
	private ContentFragment fragment;
	private LayoutInflater inflater;
	private boolean isFree;
	private Typeface typeface;

	public ChapterAdapter(final Context context, final Fragment fragment,
			final int currentChapter, final ShelfBook book, final String bookId) {
		inflater = LayoutInflater.from(context);
		this.fragment = (ContentFragment) fragment;
		this.currentChapter = currentChapter;
		this.book = book;
		this.context = context;
		this.bookId = bookId;
		// The read mode is fixed at construction, so a mode change needs a new adapter before row
		// backgrounds change.
		isFree = (SNApplication.getPreferences().getReadMode() == 0);
	}

	/**
	 * The contents page (50 chapters a page) whose chapters the adapter holds.
	 */
	public final void setPage(final int page) {
		this.page = page;
	}

	public final void setCurrentChapter(final int currentChapter) {
		this.currentChapter = currentChapter;
	}

	public final void setFontSize(final int size) {
		fontSize = size;
	}

	public final void setTypeface(final Typeface typeface) {
		// The typeface is applied only when a row is inflated, so it must be set before the list
		// first draws its rows.
		this.typeface = typeface;
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		final ChapterViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_content, null);
			holder = new ChapterViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.chapter_title);
			holder.titleView.setTypeface(typeface);
			holder.boughtView = (TextView) convertView
					.findViewById(R.id.is_bought);
			holder.buyIcon = (ImageView) convertView
					.findViewById(R.id.checkbox_buy);
			holder.lockIcon = (ImageView) convertView.findViewById(R.id.ic_lock);
			convertView.setTag(holder);
		} else {
			holder = (ChapterViewHolder) convertView.getTag();
		}
		// Only non-free mode sets the grey background; isFree never changes, so recycled rows stay
		// consistent.
		if (!isFree) {
			convertView.setBackgroundColor(0xfff0f0f0);
		}

		final ChapterInfo info = getItem(position);

		// Current chapter 4 matches chapter number 5; that row gets the selected colour and no buy
		// checkbox.
		if (currentChapter + 1 == info.getChapterNo()) {
			final int tvSelectedColor = context.getResources().getColor(
					R.color.tab_text_color_select);
			holder.titleView.setTextColor(tvSelectedColor);
			holder.buyIcon.setVisibility(View.GONE);
		} else {
			// Titles of chapters that ChapterInfoDao reports for this book use the normal colour;
			// all others are greyed.
			final boolean bought = ChapterInfoDao.getInstance().hasChapter(
					bookId, String.valueOf(book.getBookId()),
					info.getChapterNo());
			final int textColor = context.getResources().getColor(
					R.color.content_list_item_txt_color);
			if (bought) {
				holder.titleView.setTextColor(textColor);
			} else {
				holder.titleView.setTextColor(0xff999999);
			}

			// Prices -1 and 0 hide both icons, and -1 also forces the normal colour. Bought
			// chapters and a missing book hide both icons too. Finished books hide the checkbox
			// and leave the lock icon's state unchanged. Every other chapter shows a checkbox that
			// reflects its checked flag.
			if (info.getChapterPrice() == -1) {
				holder.titleView.setTextColor(textColor);
				holder.buyIcon.setVisibility(View.GONE);
				holder.lockIcon.setVisibility(View.GONE);
			} else if (info.getChapterPrice() == 0) {
				holder.buyIcon.setVisibility(View.GONE);
				holder.lockIcon.setVisibility(View.GONE);
			} else if (info.isBought()) {
				holder.lockIcon.setVisibility(View.GONE);
				holder.buyIcon.setVisibility(View.GONE);
			} else if (book == null) {
				holder.lockIcon.setVisibility(View.GONE);
				holder.buyIcon.setVisibility(View.GONE);
			} else if (book.getBook().getStatus() == BookStatus.OVER.code) {
				holder.buyIcon.setVisibility(View.GONE);
			} else {
				holder.lockIcon.setVisibility(View.GONE);
				holder.buyIcon.setVisibility(View.VISIBLE);
				if (info.isChecked()) {
					holder.buyIcon
							.setImageResource(R.drawable.checkbox_selected);
				} else {
					holder.buyIcon
							.setImageResource(R.drawable.checkbox_unselected);
				}
			}
		}
		final String title = info.getChapterName();
		// Trim leading and trailing full-width and ordinary spaces
		holder.titleView.setText(title == null || "".equals(title) ? ""
				: title.replaceAll("^[\u3000*| *| *|\\s*]*", "").replaceAll(
						"[\u3000*| *| *|\\s*]*$", ""));
		return convertView;
	}
}
