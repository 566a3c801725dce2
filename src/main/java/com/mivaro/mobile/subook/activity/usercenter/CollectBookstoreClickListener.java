/*
 * Opens MainActivity with the to_bookstore extra set and finishes CollectActivity, so back
 * navigation does not return to the favourites screen.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.MainActivity;

final class CollectBookstoreClickListener implements View.OnClickListener {
    final CollectActivity activity;

    CollectBookstoreClickListener(CollectActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("to_bookstore", true);
        activity.startActivity(intent);
        activity.finish();
    }
}
