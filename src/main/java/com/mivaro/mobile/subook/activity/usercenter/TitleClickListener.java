package com.mivaro.mobile.subook.activity.usercenter;

import android.view.View;

/**
 * The title bar's back arrow: closes the letter screen.
 */
final class TitleClickListener implements View.OnClickListener {
    final MyPersonLetterActivity activity;

    TitleClickListener(MyPersonLetterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
