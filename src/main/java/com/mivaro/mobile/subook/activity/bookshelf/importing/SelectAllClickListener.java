/*
 * Toggles between selecting and clearing every selectable result; it does nothing while a scan is
 * running.
 */
package com.mivaro.mobile.subook.activity.bookshelf.importing;

import android.view.View;

import com.mivaro.mobile.subook.R;

final class SelectAllClickListener implements View.OnClickListener {
    final LocalImportSearchActivity activity;

    SelectAllClickListener(LocalImportSearchActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onClick(View view) {
        if(!activity.scanning){

            // The first pass syncs the bar, flag and label to the current selection, so the flag
            // reflects the real state before it is flipped.
            if(activity.adapter.getSelectedCount() != 0){
                activity.countLayout.setVisibility(View.VISIBLE);
            }else{
                activity.countLayout.setVisibility(View.GONE);
            }

            if(activity.adapter.getSelectableCount()==activity.adapter.getSelectedCount()){
                activity.allSelected=true;
            }else{
                activity.allSelected=false;
            }

            activity.importCountButton.setText(
                    activity.getString(R.string.text_localimport_autoscan_import_count,
                            activity.adapter.getSelectedCount()));

            // Example: with 3 selectable and 1 selected the flag is false and flips to true, so
            // all are selected. With 3 of 3 selected it flips to false and all are cleared.
            activity.allSelected=!activity.allSelected;

            if(activity.allSelected){
                activity.adapter.selectAll();
                activity.adapter.notifyDataSetChanged();
            }else{
                activity.adapter.deselectAll();
                activity.adapter.notifyDataSetChanged();
            }

            // The second pass refreshes the bar, flag and label after the change; the counts the
            // user sees come from here.
            if(activity.adapter.getSelectedCount() != 0){
                activity.countLayout.setVisibility(View.VISIBLE);
            }else{
                activity.countLayout.setVisibility(View.GONE);
            }

            if(activity.adapter.getSelectableCount()==activity.adapter.getSelectedCount()){
                activity.allSelected=true;
            }else{
                activity.allSelected=false;
            }

            activity.importCountButton.setText(
                    activity.getString(R.string.text_localimport_autoscan_import_count,
                            activity.adapter.getSelectedCount()));
        }

    }

}
