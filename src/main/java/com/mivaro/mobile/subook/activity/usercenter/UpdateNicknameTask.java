/*
 * Submits the nickname field's text in the background. It then either records the text as the
 * current user's nickname with a success toast, or restores the stored nickname into the field.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class UpdateNicknameTask extends AsyncTask {
    final PersonalCenterAccountActivity activity;

    UpdateNicknameTask(PersonalCenterAccountActivity accountActivity) {
        this.activity = accountActivity;
    }

    UpdateNicknameTask(PersonalCenterAccountActivity accountActivity, byte unused) {
        this(accountActivity);
    }

    private ApiResponse fetchNickname() {
        try {
            // Thrown exceptions become null, and null is handled the same way as a non-zero
            // result.
            return SNApplication.getConfig().modifyNickName(this.activity.nicknameEdit.getText().toString());
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchNickname();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        if ((response != null) && (response.getResult() == 0)) {
            ToastUtil.showToastRes(R.string.modify_nickname_success);
            this.activity.userManager.getCurrentUser().setNickName(this.activity.nicknameEdit.getText().toString());
            return;
        }
        // A failure shows no message; resetting the field is the only sign that the change was
        // rejected.
        this.activity.nicknameEdit.setText(this.activity.userManager.getCurrentUser().getNickName());
    }
}
