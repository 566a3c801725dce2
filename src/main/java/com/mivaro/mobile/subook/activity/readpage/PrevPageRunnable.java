/*
 * Loads the page before the one shown off the UI thread, for scrolling up at the top of the
 * chapter list. It uses the local chapter database offline when chapters are cached and no refresh
 * is needed, and the catalog loader otherwise. The result goes to the fragment's handler.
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

final class PrevPageRunnable implements Runnable {
	final ContentFragment fragment;

	PrevPageRunnable(ContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// nextPage is stepped back and then clamped to 1, so page 1 drops to 0 and returns to 1.
		fragment.nextPage--;
		// stopPage blocks ContentScrollListener from starting other loads while this one runs.
		fragment.stopPage = true;
		if (fragment.nextPage <= 0) {
            fragment.nextPage = 1;
        }
		ApiResponse responce = null;
		if (!DeviceUtils.isNetworkAvailable(SNApplication.getInstance()
				.getApplicationContext()) && fragment.hasChapters && !fragment.needRefresh) {
			UserManager manager = (UserManager) SNApplication.getInstance()
					.getManager("user");
			List<ChapterInfo> chapters = AllChapterDao.getInstance().listChapters(
					manager.getUserId(), String.valueOf(fragment.shelfBook.getBookId()),
					50 * (fragment.nextPage - 1) + 1);
			int pages = AllChapterDao.getInstance().countPages(
					manager.getUserId(), String.valueOf(fragment.shelfBook.getBookId()));
			responce = new ApiResponse();
			responce.setResult(0);
			FeaturePage page = new FeaturePage(pages, 0, chapters);
			responce.setPayload(page);
		} else {
			responce = CatalogLoader.loadCatalog(fragment.shelfBook, fragment.nextPage);
		}
		Message msg = new Message();
		// what = 0 lets the handler tell a previous-page result from a current-page one.
		msg.what = 0;
		msg.obj = responce;
		fragment.handler.sendMessage(msg);
	}
}
