/*
 * Click handler for the directory browser's three buttons. The back row climbs one folder, the
 * auto-scan button opens the search screen in scan mode, and the import button adds the selected
 * files to the bookshelf.
 */
package com.mivaro.mobile.subook.activity.bookshelf.importing;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class LocalImportClickListener implements View.OnClickListener {
    final LocalImportActivity activity;

    LocalImportClickListener(LocalImportActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onClick(View view) {

        switch (view.getId()) {
            case R.id.import_dir_back_layout:
                // At the root a toast is shown instead of navigating, since the root has no parent
                // to open.
                if(activity.currentDir.getAbsolutePath().equals(activity.rootPath)){
                    ToastUtil.showToastRes(R.string.text_localimport_rootdir_msg);
                }else{
                    activity.navigateTo(activity.currentDir.getParentFile().getAbsolutePath());
                }
                break;
            case R.id.bt_autoScan:
                Intent intent = new Intent(activity, LocalImportSearchActivity.class);
                // This marker value, not a real keyword, is what puts LocalImportSearchActivity
                // into whole-storage scan mode.
                intent.putExtra("keyword", "*auto_scan*");
                activity.startActivity(intent);
                break;
            case R.id.bt_import_count:
                // Imports first, then re-marks files already on the bookshelf, then drops the
                // selection. The bars and the count label follow the selected count read after
                // clearing.
                activity.adapter.addSelectedToBookshelf();
                activity.adapter.markBookshelfFiles();
                activity.adapter.clearSelection();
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
                break;
        }
    }

}
