/*
 * Click handler for the search screen's import and stop-scan buttons.
 */
package com.mivaro.mobile.subook.activity.bookshelf.importing;

import android.view.View;

import com.mivaro.mobile.subook.R;

final class SearchActionClickListener implements View.OnClickListener {
    final LocalImportSearchActivity activity;

    SearchActionClickListener(LocalImportSearchActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_import_count:
                // Imports the selection, re-marks bookshelf files and clears the selection, then
                // recomputes the all-selected flag and the count label from the adapter.
                activity.adapter.addSelectedToBookshelf();
                activity.adapter.markBookshelfFiles();
                activity.adapter.clearSelection();
                if (activity.adapter.getSelectedCount() != 0) {
                    activity.countLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.countLayout.setVisibility(View.GONE);
                }
                if (activity.adapter.getSelectableCount() == activity.adapter.getSelectedCount()) {
                    activity.allSelected=true;
                } else {
                    activity.allSelected=false;
                }
                activity.importCountButton.setText(
                        activity.getString(R.string.text_localimport_autoscan_import_count,
                                activity.adapter.getSelectedCount()));

                // The count bar ends up hidden whichever branch ran above.
                activity.countLayout.setVisibility(View.GONE);

                break;
            case R.id.bt_stopScan:
                // Clearing the flag unwinds the storage walk. The overlay is hidden here because a
                // cancelled task never reaches its onPostExecute.
                activity.scanning=false;
                activity.autoScanTask.cancel(true);
                activity.loadingLayout.setVisibility(View.GONE);
                break;
        }
    }

}
