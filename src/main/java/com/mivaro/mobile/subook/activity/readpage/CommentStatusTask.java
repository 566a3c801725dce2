/*
 * Reports the comment mission, type "6", for the current user and device off the main thread, then
 * toasts the server's message when the mission is marked complete.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class CommentStatusTask extends AsyncTask {
    CommentStatusTask(BookCommentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {

        UserManager userManager = (UserManager) SNApplication.getInstance().getManager("user");
        // The same request as BoxShareStatusTask, differing only in the mission type string.
        return SNApplication.getConfig().sendCheckMission(userManager.getUserId(), DeviceUtils.getAndroidId(), String.valueOf(SNApplication.getInstance().getVersionCode()), "6");
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        super.onPostExecute(response);

        // A null response or non-zero result gives no feedback at all.
        if ((response != null) && (response.getResult() == 0)) {
            String isComplete = null;
            String message = null;
            try {
                JSONObject data = response.getData();

                // Missing keys leave their value null. A JSON error stops reading at that point.
                if (data.has("isComplete"))
                    isComplete = data.getString("isComplete");

                if (data.has("msg"))
                    message = data.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the exact value "1" shows the toast, with whatever message was read.
            if ((!TextUtils.isEmpty(isComplete)) && (isComplete.equals("1")))
                ToastUtil.showToastText(message);

        }

    }

    final BookCommentActivity activity;
}
