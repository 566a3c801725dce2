/*
 * Runs an attention request for the profile shown in DynamicPersonActivity off the UI thread, then
 * restyles that activity's attention button. requestCancelAttention calls BookApi.addAttention
 * with the activity's custNo from doInBackground. On a result code of 0, onPostExecute switches
 * the button to the dynamic_cancel_attention_oper text, the text_tab_unselect colour and the
 * bg_btn_cancel_attention background, and sets isAttention to false.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.api.BookApi;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class CancelAttentionTask extends AsyncTask<Object, Integer, ApiResponse> {

    final DynamicPersonActivity activity;

    CancelAttentionTask(DynamicPersonActivity activity) {
        this.activity = activity;
    }

    // Package-level constructor; the byte argument is ignored.
    CancelAttentionTask(DynamicPersonActivity activity, byte unused) {
        this(activity);
    }

    /**
     * Any exception from the API call is swallowed and leaves the response null, which
     * onPostExecute reports as a network error toast.
     */
    private ApiResponse requestCancelAttention() {
        ApiResponse response = null;
        try {
            response = BookApi.getInstance().addAttention(activity.custNo);
        } catch (Exception e1) {
        }

        return response;
    }

    @Override
    protected ApiResponse doInBackground(Object... params) {
        return requestCancelAttention();
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);
        if (response != null) {
            if (response.getResult() == 0) {
                activity.attentionButton.setText(R.string.dynamic_cancel_attention_oper);
                activity.attentionButton.setTextColor(activity.getResources().getColor(R.color.text_tab_unselect));
                activity.attentionButton.setBackgroundResource(R.drawable.bg_btn_cancel_attention);
                activity.isAttention = false;
            } else {
                // A non-zero result code only shows the server's message as a toast; the button
                // and isAttention stay unchanged.
                ToastUtil.showToastText(response.getMessage());
            }
        } else {
            ToastUtil.showToastRes(R.string.networkerror);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
