/*
 * List adapter for a book's chapter list. The activity supplies the chapters through setChapters,
 * and getView shows each chapter's name, plus a read label only for chapters already bought. Each
 * row view is inflated once, and its child views are kept in a ListItemHolder tag for reuse.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.adapter.ImageBaseAdapter;
import com.mivaro.mobile.subook.model.reader.ChapterInfo;

import java.util.List;

final class ChapterListAdapter extends ImageBaseAdapter<String> {
	
	final BookChapterActivity activity;
	private List<ChapterInfo> chapters = null;

	public ChapterListAdapter(BookChapterActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	/**
	 * Stores the caller's list reference as is. The list redraws only after the caller notifies
	 * the adapter.
	 */
	public final void setChapters(List<ChapterInfo> chapters)
	{
		this.chapters = chapters;
	}

	public final int getCount() {
		// Before setChapters is called, or after a null is passed, the list is empty.
		return chapters != null ? chapters.size() : 0;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup group) {
		ListItemHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_content, null);
			holder = new ListItemHolder(this);
			holder.titleView = (TextView)convertView.findViewById(R.id.chapter_title);
			holder.authorView = (TextView) convertView
					.findViewById(R.id.is_bought);
			holder.coverView = (ImageView) convertView.findViewById(R.id.checkbox_buy);
			holder.rankView = (ImageView) convertView.findViewById(R.id.ic_lock);
			convertView.setTag(holder);
		} else {
			holder = (ListItemHolder) convertView.getTag();
		}
		
		holder.titleView.setText(((ChapterInfo)chapters.get(position)).getChapterName());
		// The label is hidden for unbought chapters rather than cleared, because a recycled row
		// may still carry it from a bought one.
		if (((ChapterInfo)chapters.get(position)).isBought()) {
			holder.authorView.setVisibility(View.VISIBLE);
			holder.authorView.setText("阅读");
		} else {
			holder.authorView.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
