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

final class BoxShareStatusTask extends AsyncTask {
    BoxShareStatusTask(BoxShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject) {

        UserManager localUserManager = (UserManager) SNApplication.getInstance().getManager("user");
        // Reports completion of task "5", the share task, for this user, device and app version.
        return SNApplication.getConfig().sendCheckMission(localUserManager.getUserId(), DeviceUtils.getAndroidId(), String.valueOf(SNApplication.getInstance().getVersionCode()), "5");
    }

    @Override
    protected final void onPostExecute(Object paramObject) {
        ApiResponse localApiResponse = (ApiResponse) paramObject;
        super.onPostExecute(localApiResponse);
        // Only a successful response is read; a JSON error leaves both fields null.
        if ((localApiResponse != null) && (localApiResponse.getResult() == 0)) {
            String str1 = null;
            String str2 = null;
            try {
                JSONObject localJSONObject = localApiResponse.getData();
                if (localJSONObject.has("isComplete"))
                    str1 = localJSONObject.getString("isComplete");
                if (localJSONObject.has("msg"))
                    str2 = localJSONObject.getString("msg");
            } catch (JSONException localJSONException) {
                localJSONException.printStackTrace();
            }
            // A toast is shown only when isComplete is exactly "1".
            if ((!TextUtils.isEmpty(str1)) && (str1.equals("1")))
                ToastUtil.showToastText(str2);

        }

    }

    final BoxShareActivity activity;
}
