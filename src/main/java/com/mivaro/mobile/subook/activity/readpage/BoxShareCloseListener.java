/*
 * Closes the box-share screen when its close control is clicked.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.view.View;

final class BoxShareCloseListener implements View.OnClickListener {
    BoxShareCloseListener(BoxShareActivity activity) {
        this.activity = activity;
    }

    final BoxShareActivity activity;

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
