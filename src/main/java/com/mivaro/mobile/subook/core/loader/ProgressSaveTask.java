/*
 * Reads the stored chapter-list timestamp for the current user and book from AllChapterDao, using
 * "0" when it is null or empty. It then asks the server to sync the book's chapters with that
 * timestamp.
 */
package com.mivaro.mobile.subook.core.loader;

import android.text.TextUtils;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.dao.AllChapterDao;

final class ProgressSaveTask implements Runnable {

    final ChapterPager owner;

    ProgressSaveTask(ChapterPager instance) {
        owner = instance;
    }

    @Override
    public final void run() {
        String timestamp = AllChapterDao.getInstance()
                .getTimeStamp(owner.userManager.getUserId(),
                        String.valueOf(owner.bookRecord.getBookId()));
        if (TextUtils.isEmpty(timestamp)) {
            timestamp = "0";
        }
        SNApplication.getConfig().syncChapters(
                owner.bookRecord.getBookId(), timestamp);
    }

}
