package com.mivaro.mobile.subook.activity.readpage;

import android.view.View;

/**
 * Does nothing. Assigning it makes clicks on the view do nothing further.
 */
final class NoOpClickListener implements View.OnClickListener {

    final ControllerView controller;

    NoOpClickListener(ControllerView controllerview) {
        controller = controllerview;
    }

    @Override
    public final void onClick(View v) {
    }
}
