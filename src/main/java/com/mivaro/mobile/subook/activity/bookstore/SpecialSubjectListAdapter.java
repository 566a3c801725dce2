package com.mivaro.mobile.subook.activity.bookstore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.adapter.bookstore.RankDetailAdapter;
import com.mivaro.mobile.subook.adapter.bookstore.RankDetailHolder;
import com.mivaro.mobile.subook.model.Book;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

/**
 * A rank list adapter reused for subjects, with the rank badge view found but never filled.
 */
final class SpecialSubjectListAdapter extends RankDetailAdapter {

	private final SpecialSubjectActivity activity;

	public SpecialSubjectListAdapter(SpecialSubjectActivity act) {
		super(act, null, false);
		activity = act;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new view and ignores convertView, so no rows are recycled. This
		// keeps stale holders out but costs an inflate on every row.
		final RankDetailHolder holder = new RankDetailHolder(this);
		View view = layoutInflater.inflate(R.layout.item_rank_detail, null);
		holder.cover = (ImageView) view.findViewById(R.id.rank_detail_cover);
		holder.rankNumber = (ImageView) view.findViewById(R.id.rank_detail_no);
		holder.title = (TextView) view.findViewById(R.id.rank_detail_title);
		holder.author = (TextView) view.findViewById(R.id.rank_detail_author);
		holder.comment = (TextView) view.findViewById(R.id.rank_detail_comment);
		final Book book = items2.get(position);
		holder.title.setText(book.getTitle());
		holder.title.setTypeface(titleTypeface);
		holder.author.setText(book.getAuthor());
		holder.author.setTypeface(authorTypeface);
		holder.comment.setText(book.getSummary());
		holder.comment.setTypeface(authorTypeface);
		// 图片显示
		{
			ImageLoader.loadImage(activity, LayoutStatsUtils.buildCoverUrl(book.getBookId()), holder.cover);
		}
		return view;
	}

}
