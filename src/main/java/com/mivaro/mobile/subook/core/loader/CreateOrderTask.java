/*
 * Creates an order for the owner's current chapter off the UI thread and, when the server returns
 * result 0, chains into PurchaseTask with the new order id. onPreExecute starts the document's
 * loading state unless it is already loading. A null response or a non-zero result shows a toast,
 * then clears the page-turn flag and ends loading. The success path leaves both of those to the
 * purchase step.
 */
package com.mivaro.mobile.subook.core.loader;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.loader.OrderInfo;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.statistics.StatisticsProcessor;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

/**
 * This task generates orders in background thread.
 *
 */
final class CreateOrderTask extends AsyncTask {

    final ChapterPager owner;
    
    CreateOrderTask(ChapterPager instance) {
        owner = instance;
    }
    
    private ApiResponse createOrder() {
        ApiResponse result = null;
        try {
            // The server takes 1-based chapter numbers, hence pageIndex + 1.
            result = SNApplication.getConfig().buyChapters(owner.bookRecord.getBookId(), String.valueOf(owner.pageIndex + 1));
        } catch (ParseException e) {
            // A failed request yields null.
        } catch (JSONException e) {
            // A failed request yields null.
        }
        return result;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return createOrder();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse resp = (ApiResponse) result;
        super.onPostExecute(resp);
        if (resp == null) {
            ToastUtil.showToastRes(R.string.create_order_fail);
        } else {
            if (resp.getResult() == 0) {
                OrderInfo info = (OrderInfo) resp.getPayload();
                new PurchaseTask(owner).execute(new String[] { info.getOrderId() });
                StatisticsProcessor.setOrder(info.getOrderId(), "");
                // Returning here skips the sTurning reset and onLoadEnd below, so the loading
                // state stays on while PurchaseTask runs and PurchaseTask ends it.
                return;
            } else {
                ToastUtil.showToastText(resp.getMessage());
            }
        }
        // Both failure cases reach this point: a null response from a failed request, and a
        // non-zero server result.
        ChapterPager.sTurning = false;
        owner.document.onLoadEnd();
    }

    @Override
    protected final void onPreExecute() {
        if (!owner.document.isLoading()) {
            owner.document.onLoadStart();
        }
    }

}
