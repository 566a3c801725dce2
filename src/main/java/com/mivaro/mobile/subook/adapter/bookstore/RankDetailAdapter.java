/*
 * Shows one book per row with cover, title, author and summary, plus an optional badge image. When
 * rankingEnabled is set, the top three positions get first, second and third medals; the JingPin
 * flag is consulted only when ranking is off, and it puts the same badge on every row. Rows are
 * inflated once and reused through a RankDetailHolder kept in the view tag.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.ImageBaseAdapter;
import com.mivaro.mobile.subook.model.Book;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

import java.util.List;

/**
 * 榜单书城适配器
 */
public class RankDetailAdapter extends ImageBaseAdapter<Book> {
	private FragmentActivity activity;
	protected List<Book> items2;
	protected boolean rankingEnabled;
	/**
	 * Both typefaces are read from the application instance once, when the adapter is created.
	 */
	protected Typeface titleTypeface = SNApplication.getInstance()
			.bookTypeface;
	protected Typeface authorTypeface = SNApplication.getInstance()
			.defaultTypeface;
	private boolean isJingPin;

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks getView for no rows until a list is set.
		return items2 != null ? items2.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public RankDetailAdapter(FragmentActivity activity, List<Book> items,
			boolean rankingEnabled) {
		super(activity);
		this.activity = activity;
		items2 = items;
		this.rankingEnabled = rankingEnabled;
	}

	/**
	 * Only swaps the reference; getCount and getView read the new list on their next call.
	 */
	public final void setItems(List<Book> items) {
		items2 = items;
	}

	public final void disableRanking() {
		rankingEnabled = false;
	}

	public final void enableJingPin() {
		isJingPin = true;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		RankDetailHolder holder;
		if (view == null) {
			holder = new RankDetailHolder(this);
			view = layoutInflater.inflate(R.layout.item_rank_detail, null);
			holder.cover = (ImageView) view
					.findViewById(R.id.rank_detail_cover);
			holder.rankNumber = (ImageView) view.findViewById(R.id.rank_detail_no);
			holder.title = (TextView) view.findViewById(R.id.rank_detail_title);
			holder.author = (TextView) view.findViewById(R.id.rank_detail_author);
			holder.comment = (TextView) view.findViewById(R.id.rank_detail_comment);
			view.setTag(holder);
		} else {
			holder = (RankDetailHolder) view.getTag();
		}
		
		Book book = items2.get(position);
		holder.title.setText(book.getTitle());
		holder.title.setTypeface(titleTypeface);
		holder.author.setText(book.getAuthor());
		holder.author.setTypeface(authorTypeface);
		holder.comment.setText(book.getSummary());
		holder.comment.setTypeface(authorTypeface);
		
		// Positions past 2 hide the badge, so a reused row does not keep an old medal; when both
		// flags are off, the badge's visibility stays as the inflated or reused view had it.
		if (rankingEnabled) {
			switch(position) {
			case 0: 
				holder.rankNumber.setVisibility(View.VISIBLE);
				holder.rankNumber.setBackgroundResource(R.drawable.icon_num_first);
				break;
			case 1: 
				holder.rankNumber.setVisibility(View.VISIBLE);
				holder.rankNumber.setBackgroundResource(R.drawable.icon_num_second);
				break;
			case 2: 
				holder.rankNumber.setVisibility(View.VISIBLE);
				holder.rankNumber.setBackgroundResource(R.drawable.icon_num_third);
				break;
			default:
				holder.rankNumber.setVisibility(View.GONE);
			}
		} else if (isJingPin) {
			holder.rankNumber.setVisibility(View.VISIBLE);
			holder.rankNumber.setBackgroundResource(R.drawable.ic_jp);
		}
		
		// The cover URL is derived from the book id each time the row is bound.
		ImageLoader.loadImage(
				activity,
				LayoutStatsUtils.buildCoverUrl(book.getBookId()),
				holder.cover);
		return view;
	}

}
