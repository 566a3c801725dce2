/*
 * Handles taps in the directory browser list. A directory entry opens that folder, and a
 * selectable file toggles its selection and updates the bottom bar.
 */
package com.mivaro.mobile.subook.activity.bookshelf.importing;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.R;

import java.io.File;

final class DirectoryItemClickListener implements AdapterView.OnItemClickListener {
    final LocalImportActivity activity;

    DirectoryItemClickListener(LocalImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> listView, View view,
                                  int position, long id) {
        // Adapter items are path strings, so the path is rebuilt as a File to test whether it is a
        // folder.
        String filePath = (String) activity.adapter.getItem(position);
        File f = new File(filePath);
        if (f.isDirectory()) {
            activity.adapter.setDirectory(filePath);
            activity.resultList.setAdapter(activity.adapter);
            activity.currentDir=activity.adapter.getCurrentDir();
            // Same steps as LocalImportActivity.navigateTo; the path is shown with separators
            // swapped, so "/sdcard/Books" reads ">sdcard>Books".
            activity.dirPathView.setText(activity.currentDir.getPath().replace("/", ">"));
        } else if (activity.adapter.isSelectable(position)) {
            activity.adapter.toggleSelect(position);
            // Any selection shows the import-count bar in place of the auto-scan bar; with none
            // selected the two swap back.
            if(activity.adapter.getSelectedCount() != 0){
                activity.countLayout.setVisibility(View.VISIBLE);
                activity.autoScanLayout.setVisibility(View.GONE);
            }else{
                activity.countLayout.setVisibility(View.GONE);
                activity.autoScanLayout.setVisibility(View.VISIBLE);
            }
            activity.importCountButton.setText(
                    activity.getString(R.string.text_localimport_autoscan_import_count,
                            activity.adapter.getSelectedCount()));
        }
    }

}
