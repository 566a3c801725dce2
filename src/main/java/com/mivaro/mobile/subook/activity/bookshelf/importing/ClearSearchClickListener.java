/*
 * Click handler that empties the search activity's title text field; it is registered as the title
 * bar's clear control in keyword-search mode.
 */
package com.mivaro.mobile.subook.activity.bookshelf.importing;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {
    final LocalImportSearchActivity activity;

    ClearSearchClickListener(LocalImportSearchActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setTitleText("");
    }
}
