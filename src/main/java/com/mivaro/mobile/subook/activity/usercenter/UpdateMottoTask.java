/*
 * Sends the motto field's text to the server in the background. On success it confirms with a
 * toast and stores the text in the current user; otherwise it puts the stored motto back into the
 * field.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class UpdateMottoTask extends AsyncTask {
    final PersonalCenterAccountActivity activity;

    UpdateMottoTask(PersonalCenterAccountActivity accountActivity) {
        this.activity = accountActivity;
    }

    UpdateMottoTask(PersonalCenterAccountActivity accountActivity, byte unused) {
        this(accountActivity);
    }

    private ApiResponse fetchMotto() {
        try {
            // Any exception here becomes null, which takes the revert path.
            return SNApplication.getConfig().modifyMotto(this.activity.mottoEdit.getText().toString());
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchMotto();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        if ((response != null) && (response.getResult() == 0)) {
            ToastUtil.showToastRes(R.string.modify_motto_success);
            this.activity.userManager.getCurrentUser().setMotto(this.activity.mottoEdit.getText().toString());
            return;
        }
        // A null response or a non-zero result reverts without a toast, so after a failure the
        // field matches the stored motto.
        this.activity.mottoEdit.setText(this.activity.userManager.getCurrentUser().getMotto());
    }
}
