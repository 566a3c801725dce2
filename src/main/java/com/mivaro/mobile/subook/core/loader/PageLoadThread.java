/*
 * Loads the chapter at the owner's pageIndex on a worker thread and reports back through the
 * owner's uiHandler. The constructor runs on the caller's thread, so history recording and the
 * cache lookup happen before start. run prefers a locally stored ChapterInfo and otherwise asks
 * the server. It caches a successful result in resultCache and downloads each slice into
 * sliceCache. It sends 74565 when it begins and 74566 with an int code when it ends.
 */
package com.mivaro.mobile.subook.core.loader;

import android.content.Intent;
import android.os.Message;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.api.BookApi;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.activity.readpage.YifenRegistActivity;
import com.mivaro.mobile.subook.dao.ChapterInfoDao;
import com.mivaro.mobile.subook.model.BookStatus;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.reader.ChapterInfo;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

final class PageLoadThread extends Thread {

    final ChapterPager owner;
    
    public PageLoadThread(ChapterPager pager) {
        owner = pager;

        // The page is recorded before the load so the forced-share branch in run can remove that
        // entry again. lastResult is seeded from resultCache, so the 74565 handler shows no
        // loading indicator for a chapter that is already cached.
        owner.recordPageHistory();

        // Reuse the cached result of the current chapter, if any.
        owner.lastResult = (ApiResponse) owner.resultCache.get(owner.pageIndex);
    }

    @Override
    public final void run() {

        owner.uiHandler.sendEmptyMessage(74565);

        int respCode = 0;

        // Use the locally saved chapter info if there is one.
        ChapterInfo info = ChapterInfoDao.getInstance().findChapter(
                owner.bookRecord.getUserId(),
                String.valueOf(owner.bookRecord.getBookId()),
                owner.pageIndex + 1);
        // A DAO hit replaces any cached result with a fresh result 0 that wraps the stored info.
        // The DAO is keyed by the 1-based chapter number.
        if (info != null) {
            owner.lastResult = new ApiResponse();
            owner.lastResult.setResult(0);
            owner.lastResult.setPayload(info);
        }

        // The server is asked only when neither the cache nor the DAO had the chapter. A null
        // return falls through to the -2 branch.
        if (owner.lastResult == null) {
            // Otherwise ask the server.
            owner.lastResult = SNApplication.getConfig().trialReadChapter(
                    owner.bookRecord.getBookId(), owner.pageIndex);
        }
        if (owner.lastResult != null && owner.lastResult.getResult() == 0) {
            if (owner.lastResult.getPayload() instanceof ChapterInfo) {
                JSONObject jObject = owner.lastResult.getData();
                if (jObject != null
                        && jObject.optInt("forceShareFlag") == 1) {
                    // A forced share clears the turning flag, drops the history entry added in the
                    // constructor and opens the registration screen for result 1024. The return
                    // means no 74566 message is sent for this load.
                    ChapterPager.sTurning = false;
                    if (owner.pageHistory.size() > 0) {
                        owner.pageHistory.remove(owner.pageHistory.size() - 1);
                    }
                    Intent logintent = new Intent(owner.context,
                            YifenRegistActivity.class);
                    logintent
                            .putExtra("bookshelf", owner.bookRecord);
                    if (owner.bookRecord.getBook().getStatus() == BookStatus.OVER.code) {
                        logintent.putExtra("overserial", true);
                    } else {
                        logintent.putExtra("overserial", false);
                    }
                    logintent.putExtra("forceShareFlag", 1);
                    logintent
                            .putExtra("tempChapterId", owner.pageIndex);
                    ((PageActivity) owner.context)
                            .startActivityForResult(
                                    logintent,
                                    1024);
                    return;
                }
                ((ChapterPager) owner).chapterInfo = (ChapterInfo) owner.lastResult.getPayload();
                // The result is cached only after the share check, so a forced-share chapter never
                // enters resultCache.
                owner.resultCache.put(owner.pageIndex, owner.lastResult);
                String chapterUrl = ((ChapterPager) owner).chapterInfo
                        .getChapterUrl();
                owner.sliceCount = ((ChapterPager) owner).chapterInfo.getSliceNums();
                // Slices are fetched in order from 0 to sliceCount-1. Closing the owner stops the
                // loop between slices, and network availability is checked again for each
                // readSlice call.
                for (int i = 0; i < owner.sliceCount; i++) {
                    if (owner.closed) {
                        break;
                    }
                    try {
                        BookApi.readSlice(
                                i, chapterUrl, ((ChapterPager) owner).sliceCache,
                                DeviceUtils.isNetworkAvailable(owner.context));
                    } catch (ClientProtocolException e) {
                        LayoutStatsUtils.reportSliceOnLineError(
                                owner.bookRecord.getBookId(),
                                owner.bookRecord.getBook().getTitle(), chapterUrl
                                        + (i + 1) + ".sli",
                                e);
                        // A failed slice is reported and marks the whole load -1, but the
                        // remaining slices are still tried.
                        respCode = -1;
                    } catch (IOException e) {
                        LayoutStatsUtils.reportSliceOnLineError(
                                owner.bookRecord.getBookId(),
                                owner.bookRecord.getBook().getTitle(), chapterUrl
                                        + (i + 1) + ".sli",
                                e);
                        respCode = -1;
                    }
                }
            }
        } else {
            respCode = -2;
        }

        Message msg = new Message();
        msg.obj = respCode;
        msg.what = 74566;
        owner.uiHandler.sendMessage(msg);
    }

}
