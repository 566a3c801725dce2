/*
 * Closes the help screen by recording a click statistic, opening the main activity and finishing
 * the help activity.
 */
package com.mivaro.mobile.subook.activity.start;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

final class UserHelpToMainListener implements View.OnClickListener {

    final UserHelpActivity activity;

    UserHelpToMainListener(final UserHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        LayoutStatsUtils.reportClickNumber("", "220203", "");
        final Intent intent = new Intent();
        intent.setClass(activity.appContext, MainActivity.class);
        activity.startActivity(intent);
        // Finishing after starting MainActivity keeps the help screen off the back stack, so Back
        // from the main screen does not return here.
        activity.finish();
    }
}
