/*
 * Searches the external storage tree in the background for book files whose names contain a
 * keyword, streaming matches into the search activity's adapter. It uses the activity's scanning
 * flag as its stop signal: onPreExecute raises it and clears the list, searchDirectory stops
 * descending once it falls, and onProgressUpdate ignores hits that arrive after it falls. When the
 * search finishes it either shows a not-found message quoting the keyword or hides that message.
 */
package com.mivaro.mobile.subook.activity.bookshelf.importing;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.mivaro.mobile.subook.adapter.bookadapter.LocalFileAdapter;

import java.io.File;

final class KeywordSearchTask extends AsyncTask<String, File, Object> {
    /**
     * Kept for onPostExecute, which receives no parameters of its own.
     */
    private String keyword;
    final LocalImportSearchActivity activity;

    KeywordSearchTask(LocalImportSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * The name test is a plain case-sensitive substring check. An empty keyword has index 0 in
     * every name, so it lists every book file.
     */
    private void searchDirectory(File dir, String keyword) {
        if (activity.scanning) {
            if (dir.isDirectory()) {
                File[] fs = dir.listFiles();
                if (fs != null) {
                    for (File f : fs) {
                        searchDirectory(f, keyword);
                    }
                    return;
                }
            }
            // Files, and directories that cannot be listed, are checked here
            if (dir.getName().indexOf(keyword) != -1
                    && LocalFileAdapter.isBookFile(dir)) {
                publishProgress(dir);
            }
        }
    }

    @Override
    protected final Object doInBackground(String... params) {
        File dir = Environment.getExternalStorageDirectory();
        keyword = params[0];
        searchDirectory(dir, params[0]);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (activity.adapter.getCount() <= 0) {
            activity.searchResultView.setVisibility(View.VISIBLE);
            String keywordtmp = keyword;
            // Long keywords are cut for display: "mysterybook" (11 chars) shows as "myster...".
            if (keyword.length() > 6) {
                keywordtmp = keyword.substring(0, 6);
                keywordtmp = keywordtmp + "...";
            }
            activity.searchResultView.setText("抱歉,无“" + keywordtmp + "”相关的书籍.");
        } else {
            activity.searchResultView.setVisibility(View.GONE);
        }
        activity.scanning = false;
        super.onPostExecute((Void) result);
    }

    @Override
    protected final void onPreExecute() {
        activity.scanning = true;
        activity.scanBookNumView.setText("0");
        activity.adapter.clearFiles();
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
