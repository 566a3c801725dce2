/*
 * Reports the click through LayoutStatsUtils, then refreshes the reader controller.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.view.View;

import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

final class ToggleClickListener implements View.OnClickListener {

    final ControllerView controller;

    ToggleClickListener(ControllerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        LayoutStatsUtils.reportClickNumber("", "201701", "");
        controller.refresh();
    }
}
