/*
 * Opens the search screen with an empty keyword, so it starts as a keyword search that matches
 * every book file until the user types.
 */
package com.mivaro.mobile.subook.activity.bookshelf.importing;

import android.content.Intent;
import android.view.View;

final class OpenSearchClickListener implements View.OnClickListener {
    final LocalImportActivity activity;

    OpenSearchClickListener(LocalImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, LocalImportSearchActivity.class);
        intent.putExtra("keyword", "");
        activity.startActivity(intent);
    }
}
