/*
 * Searches the current user's book folder on external storage for book files, registers each with
 * the bookshelf and, when any were found, reloads the shelf and broadcasts a refresh.
 * doInBackground walks the tree through scanDirectory, counting matches in scannedCount.
 * onPostExecute then reads that count on the main thread and always records that this user's local
 * books were scanned.
 */
package com.mivaro.mobile.subook.auth.bookmark;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;

import com.mivaro.mobile.subook.SNApplication;

import java.io.File;

final class LocalBookScanTask extends AsyncTask<Void, File, Void> {
	final BookshelfManager owner;
	private BookshelfManager bookshelf;
	private UserManager user;
	int scannedCount;

	LocalBookScanTask(BookshelfManager manager) {
		super();
		bookshelf = (BookshelfManager) SNApplication.getInstance().getManager(
				"bookshelf");
		user = (UserManager) SNApplication.getInstance().getManager(
				"user");
		this.owner = manager;
	}

	/**
	 * 判断Sdcard中是图书的遍历文件。
	 */
	private void scanDirectory(File file) {
		// A directory whose listing comes back null falls through and is tested by its name, like
		// a file.
		if (file.isDirectory()) {
			File files[] = file.listFiles();
			if (files != null) {
				for (File f : files)
					scanDirectory(f);
				return;
			}
		}
		// Only the text after the last dot counts, so "notes.v2.epub" gives "epub"; a name with no
		// dot is compared whole.
		String[] nameParts = file.getName().split("\\.");
		if (nameParts.length > 0) {
			new StringBuilder("suffix= ")
					.append(nameParts[nameParts.length - 1]);
			if ("sue".equals(nameParts[nameParts.length - 1])
					|| "epub".equals(nameParts[nameParts.length - 1])) {
				bookshelf.updateLocalBookPath(file);
				scannedCount = scannedCount + 1;
			}
		}
	}

	@Override
	protected final Void doInBackground(Void... params) {
		String path = new StringBuffer()
				.append(Environment.getExternalStorageDirectory()
						.getAbsolutePath()).append("/subook/book/")
				.append(user.getUserId()).toString();
		File file = new File(path);
		scanDirectory(file);
		return null;
	}

	@Override
	protected final void onProgressUpdate(File... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected final void onPostExecute(Void voidres) {
		if (scannedCount > 0) {
			new StringBuilder("scan count = ")
					.append(scannedCount);
			bookshelf.reloadBooks();
			Intent intent = new Intent();
			bookshelf.setChanged(true);
			intent.putExtra("OPERATE_TAG",
					"OPERATE_TAG_REFRESHBOOKSHELF");
			intent.setAction("com.mivaro.mobile.subook.bookshelf.bookexitcategoryview");
			SNApplication.getInstance().sendBroadcast(intent);
		}
		// This runs even when nothing was found, so the scan is recorded for the user either way.
		SNApplication.getPreferences().setLocalBooksScanned(
				user.getUserId());
		super.onPostExecute(voidres);
	}
}
