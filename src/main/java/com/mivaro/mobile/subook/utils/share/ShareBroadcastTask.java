/*
 * Records a completed share on the server off the main thread, then shows the result on the main
 * thread in onPostExecute. The request values come from the owning ShareTask's fields, while the
 * constructor's shareType decides whether a local broadcast is sent afterwards. A non-zero
 * experience value gives an experience toast; every other outcome ends in the plain success toast.
 */
package com.mivaro.mobile.subook.utils.share;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ShareBroadcastTask(分享成功后提交任务)
 *
 *
 */
final class ShareBroadcastTask extends AsyncTask<Void, Void, ApiResponse> {

    final ShareTask owner;
    private int shareType;

    public  ShareBroadcastTask(ShareTask owner, int shareType) {
        this.owner = owner;
        this.shareType = shareType;
    }
    @Override
    protected ApiResponse doInBackground(Void... params) {
        return SNApplication.getConfig().addShareRecord(owner.shareType, owner.bookId,owner.pageIndex, owner.pageSize);
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        boolean hasAdvance = false;
        if (response.getResult() == 0) {
            try {
                JSONObject json = response.getData();
                if (json.has("exp")) {
                    int exp = json.getInt("exp");
                    if (exp != 0) {
                        hasAdvance = true;
                        ToastUtil.showToastText(SNApplication.getInstance().getString
                                (R.string.share_success_exp, exp));
                    }
                    // 分享作品成功后发送本地广播
                    if(shareType==20){
                        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(SNApplication.getInstance().getApplicationContext());
                        Intent intent = new Intent();
                        intent.setAction("com.mivaro.mobile.subook.localbroadcast");
                        manager.sendBroadcast(intent);
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if (!hasAdvance) {
            ToastUtil.showToastRes(R.string.share_success);
        }
    }
}
