/*
 * Binds bookmarks and excerpts to item_bookmark rows, showing the content, last edit time,
 * position in the book and an optional comment. Each bound row gets new delete and share listeners
 * that capture the bookmark and its position. showDetails controls whether the position text and
 * bookmark icon appear, and which share path BookmarkShareListener takes.
 */
package com.mivaro.mobile.subook.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.model.Bookmark;
import com.mivaro.mobile.subook.model.SyncType;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class BookmarkAdapter extends ImageBaseAdapter<Bookmark> {
	/**
	 * Typefaces are applied only when a row is first inflated, so a change made after the list has
	 * rendered reaches only rows created afterwards.
	 */
	public Typeface contentTypeface;
	public Typeface infoTypeface;
	private LayoutInflater inflater;
	/**
	 * Package-private so BookmarkShareListener can read it.
	 */
	boolean showDetails;

	public BookmarkAdapter(final Context context, final boolean showDetails) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.showDetails = showDetails;
		contentTypeface = SNApplication.getInstance().defaultTypeface;
		infoTypeface = SNApplication.getInstance().bookTypeface;
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		final BookmarkViewHolder holder;
		// Views are inflated and looked up once per row; recycled rows reuse the holder stored as
		// the view's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bookmark, null);
			holder = new BookmarkViewHolder();
			holder.contentView = (TextView) convertView
					.findViewById(R.id.bookmark_content);
			holder.contentView.setTypeface(contentTypeface);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.bookmark_time);
			holder.timeView.setTypeface(infoTypeface);
			holder.percentView = (TextView) convertView
					.findViewById(R.id.bookmark_percent);
			holder.percentView.setTypeface(infoTypeface);
			holder.shareButton = (ImageView) convertView
					.findViewById(R.id.share_btn);
			holder.deleteButton = (ImageView) convertView
					.findViewById(R.id.tv_delete);
			holder.commentView = (TextView) convertView
					.findViewById(R.id.bookmark_comment);
			holder.commentView.setTypeface(contentTypeface);
			holder.bookmarkIcon = (ImageView) convertView
					.findViewById(R.id.iv_bookmark);
			convertView.setTag(holder);
		} else {
			holder = (BookmarkViewHolder) convertView.getTag();
		}
		final Bookmark bookmark = getItem(position);
		holder.contentView.setText(bookmark.getContent());
		holder.timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA).format(bookmark.getUpdateTime()));
		String percent;
		// A bookmark whose online id equals the local sync code shows a percentage, so percent
		// 0.4567 gives "45.67%". Any other bookmark shows a chapter label, so chapter id 2 gives
		// "第3章".
		if (bookmark.getOnlineId() == SyncType.LOCAL.code) {
			percent = new DecimalFormat("#0.00").format(bookmark.getPercent()
					* 100.0F) + "%";
		} else {
			percent = new StringBuffer("第").append(
					bookmark.getChapterId() + 1).append("章").toString();
		}
		holder.percentView.setText(percent);
		// GONE removes the space taken by the percent text, while the icon below uses INVISIBLE
		// and keeps its slot.
		holder.percentView.setVisibility(showDetails ? View.VISIBLE : View.GONE);
		// Listeners are replaced on every bind because a recycled row may now show a different
		// bookmark at a different position.
		holder.deleteButton.setOnClickListener(new BookmarkDeleteListener(this,
				bookmark, position));
		holder.shareButton.setOnClickListener(new BookmarkShareListener(this,
				bookmark));
		if (TextUtils.isEmpty(bookmark.getComment())) {
			holder.commentView.setVisibility(View.GONE);
		} else {
			holder.commentView.setVisibility(View.VISIBLE);
			holder.commentView.setText(bookmark.getComment());
		}
		holder.bookmarkIcon.setVisibility(showDetails ? View.VISIBLE
				: View.INVISIBLE);
		return convertView;
	}
}
