package com.mivaro.mobile.subook.core.loader;

import android.os.AsyncTask;

/**
 * Runs saveReadingPosition in the background and brackets it with onLoadStart and onLoadEnd on the UI
 * thread.
 */
final class LoadTask extends AsyncTask {
	final PageLoader loader;

	private LoadTask(PageLoader pageloader) {
		super();
		loader = pageloader;
	}

	LoadTask(PageLoader pageloader, byte byte0) {
		this(pageloader);
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		loader.saveReadingPosition();
		return null;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		loader.document.onLoadEnd();
		// The page is laid out again after onLoadEnd, so a chapter loaded for a jump is shown and
		// the redraw sees the finished load state.
		loader.document.onContentUpdated();
	}

	@Override
	protected final void onPreExecute() {
		loader.document.onLoadStart();
	}
}
