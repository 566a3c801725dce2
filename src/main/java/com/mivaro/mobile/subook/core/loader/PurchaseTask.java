package com.mivaro.mobile.subook.core.loader;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

/**
 * Completes the purchase of an order in the background.
 *
 */
final class PurchaseTask extends AsyncTask {

    final ChapterPager owner;
    
    PurchaseTask(ChapterPager instance) {
        owner = instance;
    }
    
    /**
     * A parse, IO or JSON failure yields null, which onPostExecute treats as doing nothing beyond
     * clearing the turning flag.
     */
    private static ApiResponse queryPurchase(final String... params) {
        ApiResponse purchase = null;
        try {
            purchase = SNApplication.getConfig().pointBuy(params[0]);
        } catch (ParseException e) {
            // A failed request yields null.
        } catch (JSONException e) {
            // A failed request yields null.
        }
        return purchase;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return queryPurchase((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse purchase = (ApiResponse) result;
        super.onPostExecute(purchase);
        if (purchase != null) {
            // On success the page loader takes over, so the turning flag and loading view are left
            // to it.
            if (purchase.getResult() == 0) {
                // Start loading in background.
                PageLoadThread pageLoader = new PageLoadThread(owner);
                pageLoader.start();
                return;
            } else {
                // When points run out, auto-pay is turned off and pageIndex steps back to the
                // chapter before the unpaid one.
                if ("common.2.UserNoEnoughPoint".equals(purchase.getErrorCode())) {
                    // not enough credits autopay disabled
                    owner.bookRecord.setAutoPay(false);
                    owner.pageIndex--;
                    owner.document.onBookmarkChanged(false);
                }
                ToastUtil.showToastText(purchase.getMessage());
            }
        }
        ChapterPager.sTurning = false;
        owner.document.onLoadEnd();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (!owner.document.isLoading()) {
            owner.document.onLoadStart();
        }
    }

}
