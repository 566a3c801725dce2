/*
 * Tracks book downloads by URL and starts background transfers for them. Each download is keyed by
 * its URL concatenated with a per-user local path under external storage, and each key maps to a
 * DownloadState code in a synchronized status map that is seeded lazily from the download table,
 * whose rows match on url and temp_url. startDownload inserts a row when none exists and hands the
 * model to a DownloadTask, which reads and writes the same status map and notifies the listeners
 * list owned here. pauseDownload and onSessionRefresh only change status codes; a running task
 * notices PAUSE at its next read and stops.
 */
package com.mivaro.mobile.subook.auth.bookmark;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.SessionCallback;
import com.mivaro.mobile.subook.dao.DownloadDao;
import com.mivaro.mobile.subook.model.DownloadState;
import com.mivaro.mobile.subook.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class DownloadManager implements SessionCallback {
    /**
     * Per-user book directory, overwritten on every getLocalPath call, so it follows the user id
     * current at the latest call.
     */
    public String bookDir;
    /**
     * Created on the first addListener call and null until then, which DownloadTask checks before
     * notifying.
     */
    List<DownloadStateListener> listeners;
    /**
     * Keys are url plus local path and values are DownloadState codes; null until getStatusMap
     * builds it, so reach it through that method.
     */
    Map<String, Integer> statusMap;
    private final String tag = "-----Download-----";

    /**
     * Drops the status entry and the table row for this url; the file on disk is left in place.
     */
    public final void deleteDownload(String url) {
        String downPath = getLocalPath(url);
        getStatusMap().remove(new StringBuilder(String.valueOf(url)).append(downPath).toString());
        DownloadDao.getInstance().db.delete("download", "url=? and temp_url=?", new String[]{url, downPath});
    }

    public final void download(String url, String fileLocalName, boolean needShowToast) {
        startDownload(url, fileLocalName, needShowToast, true);
    }

    public final void removeListener(DownloadStateListener listener) {
        if (this.listeners != null && this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Only sets the status code to PAUSE, adding an entry if the url had none; a running
     * DownloadTask sees it on its next buffer read, saves its progress and stops.
     */
    public final void pauseDownload(String url) {
        getStatusMap().put(new StringBuilder(String.valueOf(url)).append(getLocalPath(url)).toString(), DownloadState.PAUSE.code);
    }

    /**
     * For a url ending "/123.sue" this gives ".../subook/book/<userId>/123" plus ".sue".
     */
    public final String getFullPath(String url) {
        return getLocalPath(url) + getExtension(url);
    }

    /**
     * The first call builds the map from every stored download row, so status codes saved by
     * earlier runs are known; later calls return the same map.
     */
    final Map<String, Integer> getStatusMap() {
        if (this.statusMap == null) {
            this.statusMap = Collections.synchronizedMap(new HashMap<String, Integer>());
            for (com.mivaro.mobile.subook.model.DownloadTask downloadEntity : DownloadDao.getInstance().listDownloads()) {
                this.statusMap.put(new StringBuilder(String.valueOf(downloadEntity.getUrl())).append(downloadEntity.getFileName()).toString(), downloadEntity.getState());
            }
        }
        return this.statusMap;
    }

    /**
     * Iterating the key set is not itself synchronized, so this loop holds the map's lock while
     * it runs.
     */
    public final boolean isDownloading() {
        boolean downloading = false;
        Map<String, Integer> map = getStatusMap();
        synchronized (map) {
            for (String key : map.keySet()) {
                if (map.get(key).intValue() == DownloadState.DOWNLOADING.code) {
                    downloading = true;
                    break;
                }
            }
        }
        return downloading;
    }

    /**
     * An absent entry counts as not downloading.
     */
    public final boolean isUrlDownloading(String url) {
        Integer status = getStatusMap().get(new StringBuilder(String.valueOf(url)).append(getLocalPath(url)).toString());
        new StringBuilder("Alex:: status = ").append(status);
        return status == null ? false : status.intValue() == DownloadState.DOWNLOADING.code;
    }

    /**
     * A url already marked DOWNLOADING only gets a toast, and no second task is started. Otherwise
     * the row is created if missing, with the sizes and status the new model starts with, and a
     * DownloadTask is started for it.
     */
    @SuppressLint({"NewApi"})
    public final void startDownload(String url, String resName, boolean needShowToast, boolean needToastWhenFinish) {
        if (isUrlDownloading(url)) {
            ToastUtil.showFormattedToast(R.string.book_to_your_bookshelf, resName);
            return;
        }
        new StringBuffer("url:").append(url).append("||resName:").append(resName);
        if (needShowToast) {
            ToastUtil.showFormattedToast(R.string.add_download_list, resName);
        }
        String cachedPath = getLocalPath(url);
        com.mivaro.mobile.subook.model.DownloadTask download = findDownload(url, cachedPath);
        if (download == null) {
            download = new com.mivaro.mobile.subook.model.DownloadTask(url, resName, cachedPath);
            DownloadDao instance = DownloadDao.getInstance();
            ContentValues contentValues = new ContentValues();
            contentValues.put("url", download.getUrl());
            contentValues.put("res_name", download.getLocalPath());
            contentValues.put("total_size", Long.valueOf(download.getTotalSize()));
            contentValues.put("completed_size", Long.valueOf(download.getDownloadedSize()));
            contentValues.put("temp_url", download.getFileName());
            contentValues.put("status", Integer.valueOf(download.getState()));
            instance.db.insert("download", null, contentValues);
        }
        // On API 11 and later the task runs on the thread pool, so several downloads proceed in
        // parallel instead of one after another.
        if (Build.VERSION.SDK_INT >= 11) {
            new DownloadTask(this, download, needToastWhenFinish).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            new DownloadTask(this, download, needToastWhenFinish).execute(new Void[0]);
        }
    }

    /**
     * Looks up the stored row that matches both url and local path; callers treat null as no
     * stored download.
     */
    public static com.mivaro.mobile.subook.model.DownloadTask findDownload(String url, String localPath) {
        return DownloadDao.getInstance().findDownload(url, localPath);
    }

    /**
     * Returns -1 when the url has no entry, otherwise its DownloadState code.
     */
    public final int getStatus(String url) {
        String key = new StringBuilder(String.valueOf(url)).append(getLocalPath(url)).toString();
        Map<String, Integer> map = getStatusMap();
        return (map == null || !map.containsKey(key)) ? -1 : map.get(key).intValue();
    }

    /**
     * Percent comes from the stored row, not the live task: -1 for an empty url or no row, and 0
     * when the total size is 0 to avoid dividing by zero. Example: 512 of 2048 bytes gives 51200 /
     * 2048 = 25.
     */
    public final int getProgress(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        com.mivaro.mobile.subook.model.DownloadTask download = findDownload(url, getLocalPath(url));
        if (download != null) {
            if (download.getTotalSize() == 0) {
                return 0;
            }
            return (int) ((download.getDownloadedSize() * 100) / download.getTotalSize());
        }
        return -1;
    }

    /**
     * Duplicates are ignored, so each listener is notified once per event.
     */
    public final void addListener(DownloadStateListener listener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList<DownloadStateListener>();
        }
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * Resolves to <external storage>/subook/book/<userId>/<last url segment without extension> and
     * creates the directory if needed; ".../a/123.sue" becomes ".../subook/book/<userId>/123". An
     * empty url returns "" with no side effects.
     */
    final String getLocalPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        UserManager manager = (UserManager) SNApplication.getInstance().getManager("user");
        this.bookDir = new StringBuffer().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/subook/book/").append(manager.getUserId()).toString();
        
        File bookDir = new File(this.bookDir);
        if (!bookDir.exists()) {
            bookDir.mkdirs();
        }
        String fileName = url;
        if (url.lastIndexOf('/') >= 0) {
            fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
        }
        if (fileName.lastIndexOf('.') >= 0) {
            fileName = fileName.substring(0, fileName.lastIndexOf('.'));
        }
        return new StringBuffer().append(this.bookDir).append("/").append(fileName).toString();
    }

    /**
     * Returns everything from the last dot, lowercased in the default locale, so "/123.SUE" gives
     * ".sue"; the result is empty when the url is empty or has no dot.
     */
    static String getExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int i = url.lastIndexOf('.');
        if (i < 0) {
            return "";
        }
        return url.substring(i, url.length()).toLowerCase(Locale.getDefault());
    }

    @Override
    public final void onSessionStart() {
    }

    @Override
    public final void onSessionEnd() {
    }

    /**
     * On a session refresh every known download is marked PAUSE, which stops running tasks at
     * their next read; the lock is held for the same reason as in isDownloading.
     */
    @Override
    public final void onSessionRefresh() {
        Map<String, Integer> map = getStatusMap();
        synchronized (map) {
            for (String key : map.keySet()) {
                map.put(key, DownloadState.PAUSE.code);
            }
        }
    }
}
