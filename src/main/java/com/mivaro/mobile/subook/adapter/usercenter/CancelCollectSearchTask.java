/*
 * Removes one book from the user's favourites while the search results are shown. The background
 * step asks the server to delete the favourite for the book id passed to execute, and
 * onPostExecute acts on the reply on the UI thread. On result code 0 it shows a toast, deletes the
 * local record and drops the book from the search adapter's list. On 409 it opens the login screen
 * and closes the search activity. A null response, which a JSONException leaves, and any other
 * code change nothing, and unlike the favourites-list task it shows no loading dialog.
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

final class CancelCollectSearchTask extends AsyncTask<String, Void, ApiResponse> {
    /**
     * Outer adapter.
     */
    final CollectSearchAdapter adapter;

    /**
     * Position.
     */
    private int position;

    /**
     * Item at the position when the task was created.
     */
    private final CollectBook item;

    /**
     * Construct a CancelCollectSearchTask instance.
     *
     * @param adapter
     *            Outer adapter
     * @param position
     *            Position
     */
    public CancelCollectSearchTask(CollectSearchAdapter adapter, int position) {
        super();

        this.adapter = adapter;
        this.position = position;
        // The book is taken from the adapter now, while the position still points at it; getItem
        // here returns null for a position at or past the end of the list.
        this.item = (CollectBook) adapter.getItem(position);
    }

    private static ApiResponse cancelCollect(String... args) {
        ApiResponse response = null;

        try {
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
                    // A named book gives a toast of its name in 《》 followed by the success text,
                    // for example 《X》 plus the message; a null or empty name gives only the
                    // message.
                    ToastUtils.showToast("《" + item.getBookName() + "》"
                            + SNApplication.getInstance().getString(R.string.cancel_collectbook_success));
                } else {
                    ToastUtils.showToast(R.string.cancel_collectbook_success);
                }
                CollectBookDao.getInstance().deleteCollectBook((int) item.getCollectId());
                // The item is removed from this list by reference. The main favourites list is not
                // updated here.
                adapter.items.remove(item);
                adapter.notifyDataSetChanged();
            } else if (result.getResult() == 409) { // 409: 需要重新登陆
                this.adapter.activity.startActivity(new Intent(adapter.activity,
                        LoginActivity.class));
                this.adapter.activity.finish();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
