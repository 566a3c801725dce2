package com.mivaro.mobile.subook.activity.readpage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.model.Bookmark;

/** 书签列表项点击监听器 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	final MarkFragment fragment;

	ItemClickListener(MarkFragment paramMarkFragment) {
		this.fragment = paramMarkFragment;
	}

	/**
	 * Opens the reader at the tapped bookmark's chapter and start position.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int postion, long id) {
		Bookmark localMark = (Bookmark) this.fragment.adapter.getItem(postion);
		Intent localIntent = new Intent(this.fragment.getActivity(),
				PageActivity.class);
		localIntent.putExtra("chapterno", localMark.getChapterId());
		localIntent.putExtra("markpos", localMark.getStartPos());
		this.fragment.startActivity(localIntent);
	}
}
