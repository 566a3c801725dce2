/*
 * Opens PageActivity at the bookmark the user tapped in MarkFragment's list.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.model.Bookmark;

/** 书签列表项点击监听器 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	final MarkFragment fragment;

	ItemClickListener(MarkFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The adapter item is cast to Bookmark, so the adapter must hold only Bookmark objects.
		// Its chapter id and start position are sent as the chapterno and markpos extras.
		Bookmark mark = (Bookmark) this.fragment.adapter.getItem(position);
		Intent intent = new Intent(this.fragment.getActivity(),
				PageActivity.class);
		intent.putExtra("chapterno", mark.getChapterId());
		intent.putExtra("markpos", mark.getStartPos());
		this.fragment.startActivity(intent);
	}
}
