/*
 * Drains a queue of chapter indexes on a worker thread. For each chapter it fetches the info from
 * the local DAO or the server, then loads its slices into the owner's sliceCache, so later page
 * loads find the chapter in resultCache. The owner's paused flag is checked before each chapter
 * and each slice. A chapter that needs buying sets that flag, which stops this run and any later
 * one. The queue lock is held for the whole drain, and ChapterPager.clearPreloadThread is called
 * once the loop ends.
 */
package com.mivaro.mobile.subook.core.loader;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.api.BookApi;
import com.mivaro.mobile.subook.dao.ChapterInfoDao;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.reader.ChapterInfo;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

/**
 * Preloads the queued chapters in the background until the queue is empty or
 * the loading is paused.
 * 
 */
final class PagePreloadThread extends Thread {

    final ChapterPager owner;

    /**
     * Chapter indexes waiting to load, taken from the head first. Calling addPendingIndex with
     * position 0 makes that chapter the next one processed.
     */
    List<Integer> pendingIndexes = new ArrayList<Integer>();

    public PagePreloadThread(ChapterPager pager) {
        owner = pager;
    }

    /**
     * Inserts a chapter index into the queue at the given position.
     * 
     * @param arg position in the queue.
     * @param args chapter index to load.
     */
    public final void addPendingIndex(int arg,Integer args) {
    	pendingIndexes.add(arg, args);
    }

    @Override
    public final void run() {
        synchronized (pendingIndexes) {
            if (owner.paused)
                return;
            if (pendingIndexes.size() <= 0) {
                return;
            }
            while (!owner.paused && pendingIndexes.size() > 0) {
                if (owner.paused)
                    break;

                /*
                 * Stops the remaining preloading if a chapter needs to be bought.
                 */

                ApiResponse res = null;

                int cid = pendingIndexes.remove(0).intValue();
                // An index that is out of range or already in resultCache leaves res null. That
                // entry is dropped without any work and the loop moves on.
                if (cid >= 0 && cid < owner.chapterCount - 1 && owner.resultCache.get(cid) == null) {
                    ChapterInfo info = ChapterInfoDao.getInstance()
                            .findChapter(owner.bookRecord.getUserId(),
                                    String.valueOf(owner.bookRecord.getBookId()),
                                    cid + 1);

                    // As in PageLoadThread, the DAO takes the 1-based chapter number while the
                    // server call takes cid itself.
                    if (info != null) {
                        res = new ApiResponse();
                        res.setResult(0);
                        res.setPayload(info);
                    } else {
                        res = SNApplication.getConfig().trialReadChapter(
                                owner.bookRecord.getBookId(), cid);
                    }
                }
                if (res != null && res.getResult() == 0) {
                    if (res.getPayload() instanceof ChapterInfo) {
                        JSONObject jObject = res.getData();
                        if (jObject != null
                                && jObject.optInt("forceShareFlag") == 1) {
                            // A forced-share chapter ends the whole drain, leaving the later
                            // indexes queued, and that chapter is not cached.
                            break;
                        }
                        ChapterInfo info = (ChapterInfo) res.getPayload();
                        owner.resultCache.put(cid, res);
                        String chapterURL = info.getChapterUrl();
                        int sliceNums = info.getSliceNums();
                        // Slice errors are only reported and the loop continues. A pause stops the
                        // loop between slices.
                        for (int i = 0; i < sliceNums; i++) {
                            if (owner.paused)
                                break;
                            try {
                                BookApi.readSlice(i,
                                        chapterURL, ((ChapterPager) owner).sliceCache, true);
                            } catch (ClientProtocolException e) {
                                LayoutStatsUtils.reportSliceOnLineError(
                                        owner.bookRecord.getBookId(), owner
                                                .bookRecord.getBook().getTitle(),
                                        chapterURL + (i + 1) + ".sli", e);
                            } catch (IOException e) {
                                LayoutStatsUtils.reportSliceOnLineError(
                                        owner.bookRecord.getBookId(), owner
                                                .bookRecord.getBook().getTitle(),
                                        chapterURL + (i + 1) + ".sli", e);
                            }
                        }
                    }
                } else {
                    // A chapter that must be bought sets paused, which ends this loop and
                    // later preloads.
                    if (res != null && res.getResult() == 2 && "checkDrm.2.needBuy".equals(res.getErrorCode())) {
                        owner.paused = true;
                    }
                }
            }
            ChapterPager.clearPreloadThread(owner);
        }
    }

}
