/*
 * Click handler that shows the exitMessage string, closes the current MyHintDialog, then finishes
 * the liveness activity without setting any result.
 */
package com.mivaro.mobile.faceid;

import android.view.View;

import com.mivaro.mobile.faceid.View.MyHintDialog;
import com.mivaro.mobile.faceid.util.MessageUtil;

final class FinishClickListener implements View.OnClickListener {
    final LivenessActivity activity;

    FinishClickListener(LivenessActivity activity){
        this.activity = activity;
    }

    public final void onClick(View v) {
        MessageUtil.show(this.activity.getString(StringIds.exitMessage));
        MyHintDialog.dismissDialog();
        this.activity.finish();
    }
}
