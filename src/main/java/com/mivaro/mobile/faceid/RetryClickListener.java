/*
 * Click handler that shows the retryMessage string and closes the current MyHintDialog. It then
 * calls the activity's retry() instead of finishing the activity.
 */
package com.mivaro.mobile.faceid;

import android.view.View;

import com.mivaro.mobile.faceid.View.MyHintDialog;
import com.mivaro.mobile.faceid.util.MessageUtil;

final class RetryClickListener implements View.OnClickListener {
    final LivenessActivity activity;

    RetryClickListener(LivenessActivity activity){
        this.activity = activity;
    }


    public final void onClick(View v) {
        MessageUtil.show(this.activity.getString(StringIds.retryMessage));
        MyHintDialog.dismissDialog();
        this.activity.retry();
    }
}
