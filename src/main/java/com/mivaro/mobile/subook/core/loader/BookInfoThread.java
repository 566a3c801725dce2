/*
 * Fetches the book's decrypt info on a background thread and posts the response as message 74567
 * to the owner's uiHandler, where ReaderHandler passes it to ChapterPager.onBookInfoResult.
 */
package com.mivaro.mobile.subook.core.loader;

import android.os.Message;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;

final class BookInfoThread extends Thread {

    final ChapterPager owner;
    
    public BookInfoThread(ChapterPager instance) {
        owner = instance;
    }

    @Override
    public final void run() {
        ApiResponse result = SNApplication.getConfig().getDecryptBook(
                owner.bookRecord.getBookId());
        Message msg = new Message();
        msg.obj = result;
        msg.what = 74567;
        owner.uiHandler.sendMessage(msg);
    }

}
