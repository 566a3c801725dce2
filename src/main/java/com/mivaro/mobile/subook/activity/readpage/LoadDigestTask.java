/*
 * Loads the current book's notes (MarkType.DIGEST) into DigestFragment's adapter off the UI
 * thread. The progress bar is shown in onPreExecute and hidden in onPostExecute. The user, book
 * and file type come from the static ContentActivity.book, which must be set before execute is
 * called.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.BookmarkSyncManager;
import com.mivaro.mobile.subook.model.Bookmark;
import com.mivaro.mobile.subook.model.MarkType;

import java.util.List;

/**
 * 加载笔记
 */
final class LoadDigestTask extends AsyncTask<Object, Integer, java.util.List<Bookmark>> {
	final DigestFragment fragment;

	private LoadDigestTask(DigestFragment fragment) {
		this.fragment = fragment;
	}

	LoadDigestTask(DigestFragment fragment, byte unused) {
		this(fragment);
	}

	@Override
	protected final java.util.List<Bookmark> doInBackground(Object[] values) {
		// The manager returned here is discarded; only the call itself runs before loadBookmarks.
		SNApplication.getInstance().getManager(
				"book_mark");
		return BookmarkSyncManager.loadBookmarks(
				ContentActivity.book.getUserId(),
				ContentActivity.book.getBookId(),
				MarkType.DIGEST.code, ContentActivity.book.getFileType());
	}

	@Override
	protected final void onPostExecute(List<Bookmark> result) {
		super.onPostExecute(result);
		this.fragment.progressBar.setVisibility(View.GONE);
		// An empty result leaves the adapter unchanged, so entries from an earlier load stay on
		// screen.
		if (!result.isEmpty()) {
			this.fragment.adapter.clear();
			this.fragment.adapter.addAll(result);
			this.fragment.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.fragment.progressBar.setVisibility(View.VISIBLE);
	}
}
