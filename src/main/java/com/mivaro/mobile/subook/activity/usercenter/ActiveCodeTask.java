package com.mivaro.mobile.subook.activity.usercenter;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;

/**
 * Activates the entered gift code; on success the field is cleared and both tabs reload.
 */
final class ActiveCodeTask extends AsyncTask<String, Void, ApiResponse> {
    final MyGiftActivity activity;

    ActiveCodeTask(MyGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final ApiResponse doInBackground(String... codes) {
        try {
            return SNApplication.getConfig().activateGiftCode(codes[0]);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected final void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);
        if (response == null) {
            ToastUtil.showToastRes(R.string.networkerror);
        } else if (response.getResult() == 0) {
            ToastUtil.showToastText(response.getMessage());
            activity.setCodeText("");
            ((BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_box)).refresh();
            ((BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_code)).refresh();
        } else {
            ToastUtil.showToastText(response.getMessage());
        }
    }
}
