package com.mivaro.mobile.subook.activity.readpage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.model.Bookmark;

/** 笔记列表项点击监听器 */
final class DigestItemClickListener implements AdapterView.OnItemClickListener {
	final DigestFragment fragment;

	DigestItemClickListener(DigestFragment paramDigestFragment) {
		this.fragment = paramDigestFragment;
	}

	/**
	 * Opens the reader at the tapped digest's chapter and start position.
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
