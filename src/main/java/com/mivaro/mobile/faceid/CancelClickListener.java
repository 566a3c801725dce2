/*
 * Click handler that closes the liveness screen and reports a cancelled result to the activity
 * that launched it.
 */
package com.mivaro.mobile.faceid;

import android.app.Activity;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final LivenessActivity activity;

    CancelClickListener(LivenessActivity activity){
        this.activity = activity;
    }

    public final void onClick(View v) {
        // The result is set before finish() so the launching activity receives RESULT_CANCELED.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
