/*
 * Loads the order to be paid and shows it on SNPaymentActivity. enterType picks a chapter purchase
 * through buyChapters2 with two arguments, or a whole-book purchase through buyBook with one. On
 * success the OrderDetail payload becomes activity.orderInfo, the scroll view replaces the loading
 * layout, bindOrderInfo fills in the details and a statistics event is logged. Errors are drawn
 * into loadingLayout instead of being toasted, and no loading dialog is used.
 */
package com.mivaro.mobile.subook.activity.payment;

import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.order.OrderDetail;
import com.mivaro.statistics.StatisticsProcessor;

import org.json.JSONException;

final class PayStatusQueryTask extends AsyncTask<String, Void, ApiResponse> {
    final SNPaymentActivity activity;

    PayStatusQueryTask(SNPaymentActivity activity) {
        this.activity = activity;
    }

    private ApiResponse queryPayStatus(String... args) {
        ApiResponse result = null;
        try {
            // When enterType is true, args must hold two values. Otherwise only args[0] is read.
            if (activity.enterType) {
                result = SNApplication.getConfig().buyChapters2(args[0], args[1]);
            } else {
                result = SNApplication.getConfig().buyBook(args[0]);
            }
        } catch (JSONException e) {
            // The exception is only printed. The null result then shows the network-error view.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected ApiResponse doInBackground(String... params) {
        return queryPayStatus(params);
    }

    @Override
    protected void onPostExecute(ApiResponse result) {
        if (activity.isDestroyed()) {
            return;
        }
        if (result != null) {
            if (result.getResult() == 0) {
                activity.loadingLayout.setVisibility(View.GONE);
                activity.scrollView.setVisibility(View.VISIBLE);
                // orderInfo is assigned before bindOrderInfo and before the event below reads
                // getOrderId, so this step must come first.
                activity.orderInfo = (OrderDetail) result.getPayload();
                SNPaymentActivity.bindOrderInfo(activity);

                // The values are joined with "$@$" in the same order as the field names. orderType
                // is 2 for the chapter path and 1 otherwise. payResult is 1, because this branch
                // only runs when the result is 0.
                StatisticsProcessor.setCustomEvent("info_payorder", "payTime$@$orderNumber$@$orderType$@$bookId$@$chapterList$@$payResult",
                        System.currentTimeMillis() + "$@$"
                                + activity.orderInfo.getOrderId() + "$@$"
                                + (activity.enterType ? 2 : 1) + "$@$"
                                + activity.bookId + "$@$"
                                + activity.chapterList + "$@$"
                                + (result.getResult() == 0 ? 1 : 2));
            } else {
                // A login error shows the login prompt. Any other error shows the server message
                // inside loadingLayout.
                if (result.getErrorCode().equals("common.2.userNotLoggedIn")
                        || result.getErrorCode().equals("common.2.userMultiLoggedIn")) {
                    activity.showNeedLogin(activity.loadingLayout, activity, result.getMessage());
                } else {
                    activity.showErrorText(activity.loadingLayout, activity, result.getMessage());
                }
            }

        } else {
            activity.showNetworkError(activity.loadingLayout, activity);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
