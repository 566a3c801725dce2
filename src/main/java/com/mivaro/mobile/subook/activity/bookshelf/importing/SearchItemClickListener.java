/*
 * Toggles selection of a tapped search result, but only if it is selectable and the loading
 * overlay is hidden, so nothing can be picked mid-scan. It then shows or hides the count bar,
 * refreshes the all-selected flag and rewrites the count label.
 */
package com.mivaro.mobile.subook.activity.bookshelf.importing;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.R;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final LocalImportSearchActivity activity;

    SearchItemClickListener(LocalImportSearchActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (activity.adapter.isSelectable(position) && activity.loadingLayout.getVisibility() == View.GONE) {
            activity.countLayout.setVisibility(View.VISIBLE);
            activity.adapter.toggleSelect(position);
            if (activity.adapter.getSelectedCount() != 0)
                activity.countLayout.setVisibility(View.VISIBLE);
            else
                activity.countLayout.setVisibility(View.GONE);

            // Keeping this flag in step lets the select-all button choose the right direction on
            // its next press.
            if (activity.adapter.getSelectableCount() == activity.adapter.getSelectedCount())
                activity.allSelected=true;
            else
                activity.allSelected=false;

            activity.importCountButton.setText(
                    activity.getString(R.string.text_localimport_autoscan_import_count,
                            activity.adapter.getSelectedCount()));
        }
    }

}
