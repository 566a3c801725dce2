/*
 * Runnable that fetches the next page of a book's chapter catalog and posts it to the fragment's
 * handler with code 2. When there is no network, a local chapter list exists and no refresh is
 * pending, it builds the page from the local chapter table. In every other case it asks the
 * catalog loader. It changes the fragment's currentPage and stopPage directly.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.os.Message;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.core.loader.CatalogLoader;
import com.mivaro.mobile.subook.dao.AllChapterDao;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.paging.FeaturePage;
import com.mivaro.mobile.subook.model.reader.ChapterInfo;
import com.mivaro.mobile.subook.utils.DeviceUtils;

import java.util.List;

final class ContentFragmentLoader implements Runnable {
  ContentFragmentLoader(ContentFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void run() {
    // The page is advanced and then clamped to pageCount. For example, currentPage 3 of 3 becomes
    // 4 and then 3 again, so the last page is reloaded rather than overshooting.
    fragment.currentPage+= 1;
    fragment.stopPage = true;
    if (fragment.currentPage > fragment.pageCount) {
      fragment.currentPage = fragment.pageCount;
    }
      ApiResponse response;
      if (!DeviceUtils.isNetworkAvailable(SNApplication.getInstance().getApplicationContext())
              && fragment.hasChapters && !fragment.needRefresh) { //无网络并且本地有章节列表
          UserManager manage = (UserManager) SNApplication.getInstance().getManager("user");
          // Pages hold 50 chapters, so page 2 starts at chapter offset (2 - 1) * 50 + 1 = 51.
          List<ChapterInfo> listInfo = AllChapterDao.getInstance().listChapters(manage.getUserId(), String.valueOf(fragment.shelfBook.getBookId()), (fragment.currentPage - 1) * 50 + 1);
          int total = AllChapterDao.getInstance().countPages(manage.getUserId(), String.valueOf(fragment.shelfBook.getBookId()));
          response = new ApiResponse();
          // Result 0 with a FeaturePage wrapping the local rows gives the offline page the same
          // shape as a loaded one, so the handler treats both alike.
          response.setResult(0);
          response.setPayload(new FeaturePage(total, 0, listInfo));
      } else {
            response = CatalogLoader.loadCatalog(fragment.shelfBook, fragment.currentPage);
      }
      // The response goes through the fragment's handler instead of a direct call, so
      // onNextPageLoaded runs on the handler's thread.
      Message msg = new Message();
      msg.what = 2;
      msg.obj = response;
      fragment.handler.sendMessage(msg);
  }
  
  final ContentFragment fragment;
}
