/*
 * Validates the feedback form on submit: empty content shakes the content field, shows a toast and
 * focuses it; otherwise a FeedbackSubmitTask sends the form.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ShakeAnimUtil;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class FeedbackSubmitClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSubmitClickListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public final void onClick(View view) {
        // Only the content field is required; the contact field may be empty.
        if (TextUtils.isEmpty(this.activity.contentEdit.getEditableText().toString())) {
            ShakeAnimUtil.startShake(this.activity, this.activity.contentEdit);
            ToastUtil.showToastRes(R.string.feedback_no_content);
            this.activity.contentEdit.requestFocus();
            return;
        }
        new FeedbackSubmitTask(this.activity, (byte) 0).execute(new Void[0]);
    }
}
