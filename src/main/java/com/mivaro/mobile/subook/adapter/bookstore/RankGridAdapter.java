/*
 * Binds a list of BookSummary items to rank grid cells showing a cover, the book name and, in one
 * mode, the author. The first three cells also get a corner badge. The constructor flag picks
 * whether badges come from the numbered icon set or the hot icon set, and whether the author line
 * is filled. getView reuses the cell holder stored in the view tag and rebinds badge, author,
 * cover and name on each call.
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

public final class RankGridAdapter extends BaseAdapter {

	private FragmentActivity activity;
	private List<BookSummary> books;
	
	/**
	 * True selects numbered badges and leaves the author line untouched; false selects hot badges
	 * and fills in the author.
	 */
	private boolean showNumberBadges = false;
	/**
	 * Both badge arrays hold three entries, matching the position < 3 test in getView; index 0 is
	 * for the first cell.
	 */
	private int[] numberBadgeIcons = { R.drawable.icon_num_first,
			R.drawable.icon_num_second, R.drawable.icon_num_third };
	private int[] hotBadgeIcons = { R.drawable.icon_hot_first,
			R.drawable.icon_hot_second, R.drawable.icon_hot_third };

	public RankGridAdapter(FragmentActivity activity, List<BookSummary> books,
			boolean showNumberBadges) {
		this.activity = activity;
		this.books = books;
		this.showNumberBadges = showNumberBadges;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankGridHolder holder;
		LayoutInflater inflater = LayoutInflater.from(activity);

		if (convertView == null) {
			holder = new RankGridHolder(this);
			convertView = inflater.inflate(
					R.layout.fragment_bookstore_rank_grid_item, null);
			holder.cover = (ImageView) convertView
					.findViewById(R.id.fragment_bookstore_rank_grid_item_cover);
			holder.coverLogo = (ImageView) convertView
					.findViewById(R.id.fragment_bookstore_rank_grid_item_cover_logo);
			holder.bookName = (TextView) convertView
					.findViewById(R.id.fragment_bookstore_rank_item_book_name);
			holder.bookAuthor = (TextView) convertView
					.findViewById(R.id.fragment_bookstore_rank_item_book_author);
			convertView.setTag(holder);
		} else {
			holder = (RankGridHolder) convertView.getTag();
		}

		// Positions 0 to 2 index straight into the badge arrays, so position 1 gets the second
		// icon. Later cells hide the badge explicitly, because a recycled cell may still show one
		// from an earlier top-three position.
		if (position < 3) {
			holder.coverLogo.setVisibility(View.VISIBLE);
			if (showNumberBadges) {
				holder.coverLogo.setImageResource(numberBadgeIcons[position]);
			} else {
				holder.coverLogo.setImageResource(hotBadgeIcons[position]);
			}
		} else {
			holder.coverLogo.setVisibility(View.GONE);
		}

		if (!showNumberBadges) {
			holder.bookAuthor.setVisibility(View.VISIBLE);
			holder.bookAuthor.setText(books.get(position).getAuthor());
			holder.bookAuthor.setTypeface(SNApplication.getInstance().defaultTypeface);
		}
		
		com.mivaro.mobile.subook.utils.cache.ImageLoader.loadImage(activity, LayoutStatsUtils.buildCoverUrl(books.get(position).getBookId()),
				holder.cover);
		
		holder.bookName.setText(books.get(position).getTitle());
		holder.bookName.setTypeface(SNApplication.getInstance().bookTypeface);
		
		return convertView;
	}
}
