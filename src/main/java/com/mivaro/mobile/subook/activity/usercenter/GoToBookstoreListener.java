/*
 * Click handler that reopens MainActivity with the to_bookstore flag set and then finishes the
 * AttentionActivity it belongs to.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.MainActivity;

final class GoToBookstoreListener implements View.OnClickListener {
    final AttentionActivity activity;

    GoToBookstoreListener(AttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, MainActivity.class);
        intent.putExtra("to_bookstore", true);
        this.activity.startActivity(intent);
        // Finishing removes the attention screen, so going back from the main screen does not
        // return to it.
        this.activity.finish();
    }
}
