/*
 * Opens MainActivity with the to_bookshelf extra set and finishes BookExcerptActivity, so back
 * navigation does not return to the excerpt list.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.MainActivity;

final class ExcerptBookshelfClickListener implements View.OnClickListener {
    final BookExcerptActivity activity;

    ExcerptBookshelfClickListener(BookExcerptActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("to_bookshelf", true);
        activity.startActivity(intent);
        activity.finish();
    }
}
