/*
 * Sends the feedback form in the background while a loading dialog is shown. onPreExecute creates,
 * shows and stores the dialog. doInBackground posts the user id, contact text and content text
 * through the app config. onPostExecute dismisses the dialog, then either finishes the activity
 * with result code 1 or toasts the server message.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.AsyncTask;
import android.os.Bundle;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;

final class FeedbackSubmitTask extends AsyncTask<Void, Void, Object> {
    final FeedbackActivity activity;
    /**
     * Set in onPreExecute and dismissed in onPostExecute; AsyncTask runs onPreExecute first, so
     * the field is set by the time onPostExecute uses it.
     */
    private LoadingDialog loadingDialog;

    FeedbackSubmitTask(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    FeedbackSubmitTask(FeedbackActivity feedbackActivity, byte marker) {
        this(feedbackActivity);
    }

    @Override
    protected final Object doInBackground(Void[] voidArr) {
        UserManager userManager = (UserManager) this.activity.app.getManager("user");
        SNApplication sNApplication = this.activity.app;
        return SNApplication.getConfig().sendFeedback(userManager.getUserId(), this.activity.contactEdit.getEditableText().toString(), this.activity.contentEdit.getEditableText().toString());
    }

    @Override
    protected final void onPostExecute(Object obj) {
        ApiResponse apiResponse = (ApiResponse) obj;
        super.onPostExecute(apiResponse);
        // dismissAllowingStateLoss lets the dialog close even if the activity has already saved
        // its state.
        this.loadingDialog.dismissAllowingStateLoss();
        if (apiResponse.getResult() == 0) {
            this.activity.setResult(1);
            this.activity.finish();
            return;
        }
        ToastUtil.showToastText(apiResponse.getMessage());
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        Bundle bundle = new Bundle();
        LoadingDialog.setMessage(bundle, this.activity.getResources().getString(R.string.loading));
        this.loadingDialog = LoadingDialog.newInstance(bundle);
        this.loadingDialog.show(this.activity.getSupportFragmentManager(), "LoadingDialog");
    }
}
