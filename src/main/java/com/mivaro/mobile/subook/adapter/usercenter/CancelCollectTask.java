/*
 * Removes one book from the user's favourites list through an AsyncTask started by a row's cancel
 * button. onPreExecute shows the activity's loading dialog, and doInBackground sends the delete
 * request for the book id passed to execute. onPostExecute then handles the reply on the UI thread
 * and hides the dialog. On success it writes to the outer adapter's list and to the local
 * favourites table, and the adapter then redraws.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.dao.CollectBookDao;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model2.CollectBook;

import org.json.JSONException;

final class CancelCollectTask extends AsyncTask<String, Void, ApiResponse> {
    /**
     * Outer adapter.
     */
    final CollectAdapter adapter;

    /**
     * Position.
     */
    private int position;

    /**
     * Book at the position when the task was created.
     */
    private final CollectBook item;

    /**
     * Construct a CancelCollectTask instance.
     * 
     * @param adapter
     *            Outer adapter
     * @param position
     *            Position
     */
    public CancelCollectTask(CollectAdapter adapter, int position) {
        super();

        this.adapter = adapter;
        this.position = position;
        this.item = (CollectBook) adapter.getItem(position);
    }

    private static ApiResponse cancelCollect(String... args) {
        ApiResponse response = null;

        try {
            // Only the first argument is used as the book id; a JSONException leaves the response
            // null, and onPostExecute then does nothing but hide the dialog.
            response = SNApplication.getConfig().deleteFavorite(args[0]);
        } catch (JSONException e) {
        }

        return response;
    }

    @Override
    protected final ApiResponse doInBackground(String... params) {
        return cancelCollect(params);
    }

    @Override
    protected final void onPostExecute(ApiResponse result) {
        super.onPostExecute(result);
        if (result != null) {
            if (result.getResult() == 0) {
                CollectBook item = this.item;
                if (!TextUtils.isEmpty(item.getBookName())) {
                    ToastUtils.showToast("《" + item.getBookName() + "》"
                            + SNApplication.getInstance().getString(R.string.cancel_collectbook_success));
                } else {
                    ToastUtils.showToast(R.string.cancel_collectbook_success);
                }
                // The local record is deleted by the collect id, narrowed to int by the cast,
                // before the list is changed, so both the table and the list drop the book.
                CollectBookDao.getInstance().deleteCollectBook((int) item.getCollectId());
                // Removal is by the book captured at creation, so shifted items are not affected.
                adapter.items.remove(item);
                adapter.notifyDataSetChanged();
            } else if (result.getResult() == 409) { // 409: 需要重新登陆
                this.adapter.activity.startActivity(new Intent(adapter.activity,
                        LoginActivity.class));
                this.adapter.activity.finish();
            }
        }
        // This runs after every outcome, including a null response and codes other than 0 and 409,
        // so the dialog shown in onPreExecute is always closed.
        this.adapter.activity.hideLoadingDialog();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.adapter.activity.showLoadingDialog();
    }
}
