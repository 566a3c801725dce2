/*
 * Loads one page of the chapter list off the UI thread and hands the result to the fragment's
 * handler. Offline, when chapters are cached and no refresh is needed, it builds the page from the
 * local chapter database; otherwise it fetches the catalog page.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.os.Message;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.core.loader.CatalogLoader;
import com.mivaro.mobile.subook.dao.AllChapterDao;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.reader.ChapterInfo;
import com.mivaro.mobile.subook.paging.FeaturePage;
import com.mivaro.mobile.subook.utils.DeviceUtils;

import java.util.List;

final class LoadChapterRunnable implements Runnable {

	final ContentFragment fragment;

	LoadChapterRunnable(ContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		ApiResponse response = null;
		if (!DeviceUtils.isNetworkAvailable(SNApplication.getInstance()
				.getApplicationContext()) && fragment.hasChapters && !fragment.needRefresh) {
			UserManager manager = (UserManager) SNApplication.getInstance()
					.getManager("user");
			// A page holds 50 chapters, so page 3 starts at chapter 50 * 2 + 1 = 101.
			List<ChapterInfo> chapters = AllChapterDao.getInstance().listChapters(
					manager.getUserId(), String.valueOf(fragment.shelfBook.getBookId()),
					50 * (fragment.currentPage - 1) + 1);
			int pages = AllChapterDao.getInstance().countPages(
					manager.getUserId(), String.valueOf(fragment.shelfBook.getBookId()));
			response = new ApiResponse();
			// The local result is wrapped with result code 0 and a FeaturePage, so the handler
			// receives the same shape as from CatalogLoader.
			response.setResult(0);
			FeaturePage page = new FeaturePage(pages, 0, chapters);
			response.setPayload(page);
		} else {
			response = CatalogLoader.loadCatalog(fragment.shelfBook, fragment.currentPage);
		}
		Message message = new Message();
		// what = 1 marks a current-page load; PrevPageRunnable sends what = 0.
		message.what = 1;
		message.obj = response;
		fragment.handler.sendMessage(message);
	}

}
