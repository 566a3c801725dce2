/*
 * Walks the whole external storage tree on a background thread and streams each book file it finds
 * into the owning search activity's adapter. onPreExecute raises the activity's shared scanning
 * flag, clears the list and shows the loading overlay. doInBackground recurses from the storage
 * root, and each hit goes through publishProgress to onProgressUpdate on the UI thread, which adds
 * it and refreshes the counter. Clearing the scanning flag from elsewhere makes the walk unwind
 * and stops later hits from being added.
 */
package com.mivaro.mobile.subook.activity.bookshelf.importing;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.adapter.bookadapter.LocalFileAdapter;
import com.mivaro.mobile.subook.utils.ToastUtil;

import java.io.File;

final class AutoScanTask extends AsyncTask<Object, File, Object> {
    final LocalImportSearchActivity activity;

    AutoScanTask(LocalImportSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Depth-first; the flag is checked at every level, so once it is false each pending call
     * returns at once.
     */
    private void scanDirectory(File dir) {
        if (activity.scanning) {
            if (dir.isDirectory()) {
                File[] fs = dir.listFiles();
                if (fs != null) {
                    for (File f : fs) {
                        scanDirectory(f);
                    }
                    // A directory that was listed is never itself tested as a book file.
                    return;
                }
            }
            // Files, and directories that cannot be listed, are checked here
            if (LocalFileAdapter.isBookFile(dir)) {
                publishProgress(dir);
            }
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        File dir = Environment.getExternalStorageDirectory();
        scanDirectory(dir);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // onPostExecute runs only when the task finishes uncancelled, which is why the stop button
        // clears the flag and hides the overlay itself.
        activity.scanning = false;
        activity.loadingLayout.setVisibility(View.GONE);
        super.onPostExecute((Void) result);
        if (activity.adapter.getCount() == 0) {
            ToastUtil.showToastRes(R.string.text_localimport_autoscan_none);
        }
    }

    @Override
    protected final void onPreExecute() {
        activity.scanning = true;
        activity.scanBookNumView.setText("0");
        activity.adapter.clearFiles();
        activity.loadingLayout.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected final void onProgressUpdate(File... values) {
        if (activity.scanning) {
            activity.adapter.addFile(values[0]);
            activity.scanBookNumView
                    .setText(String.valueOf(activity.adapter.getCount()));
            super.onProgressUpdate(values);
        }
    }

}
