/*
 * Runs one book download in the background for DownloadManager and reports on it to the manager's
 * listeners. downloadFile marks the url DOWNLOADING in the shared status map, fetches the total
 * size on a first run or sends a Range header to resume, and then streams the body into the local
 * file, saving the downloaded size to the download table after each chunk. A PAUSE code set in the
 * map by the manager stops the loop. A finished file is renamed to carry its extension, announced
 * by broadcast and toast, and synced to the bookshelf. doInBackground turns failures into a retry,
 * a pause or the removal of the record.
 */
package com.mivaro.mobile.subook.auth.bookmark;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.usercenter.MyBoughtActivity;
import com.mivaro.mobile.subook.dao.DownloadDao;
import com.mivaro.mobile.subook.model.DownloadState;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.statistics.StatisticsProcessor;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

final class DownloadTask extends AsyncTask<Void, Integer, Void> {
    final DownloadManager manager;
    /**
     * Last percentage passed to listeners, used to skip repeated values.
     */
    private int lastProgress = 0;
    /**
     * Whether a success toast is shown when the download finishes.
     */
    private boolean notifyUser;
    /**
     * Model for this download; its downloaded and total sizes are updated in place as bytes
     * arrive, and it is handed on to any retry task.
     */
    private com.mivaro.mobile.subook.model.DownloadTask task;

    public DownloadTask(DownloadManager downloadManager, com.mivaro.mobile.subook.model.DownloadTask task, boolean notifyUser) {
        this.manager = downloadManager;
        this.task = task;
        this.notifyUser = notifyUser;
    }

    @SuppressLint({"NewApi"})
    @Override // android.os.AsyncTask
    protected final Void doInBackground(Void... voids) {
        try {
            if (downloadFile()) {
                return null;
            }
        } catch (Exception e) {
            // Only this exact IOException message marks the entry ERROE; any other exception
            // leaves the status as downloadFile set it, which leads to the pause or delete branch
            // below.
            if (e instanceof IOException && e.getMessage() != null && e.getMessage().trim().equals("unexpected end of stream")) {
                this.manager.getStatusMap().put(new StringBuilder(String.valueOf(this.task.getUrl())).append(this.task.getFileName()).toString(), DownloadState.ERROE.code);
            }
        }
        // A truncated stream is retried, any other failure pauses or drops the download
        if (this.manager.getStatusMap() == null || this.task == null || this.manager.getStatusMap().get(new StringBuilder(String.valueOf(this.task.getUrl())).append(this.task.getFileName()).toString()) == null || this.manager.getStatusMap().get(new StringBuilder(String.valueOf(this.task.getUrl())).append(this.task.getFileName()).toString()).intValue() != DownloadState.ERROE.code) {
            ToastUtil.showToastRes(R.string.download_error_resource);
            // State and downloaded size are saved first, so the row shows where the transfer
            // stopped.
            this.task.setState(DownloadState.PAUSE.code);
            DownloadDao instance = DownloadDao.getInstance();
            com.mivaro.mobile.subook.model.DownloadTask downloadEntity = this.task;
            ContentValues contentValues = new ContentValues();
            contentValues.put("completed_size", Long.valueOf(this.task.getDownloadedSize()));
            contentValues.put("status", Integer.valueOf(this.task.getState()));
            instance.db.update("download", contentValues, "url=? and temp_url=?", new String[]{downloadEntity.getUrl(), downloadEntity.getFileName()});
            // Partial bytes are kept and the entry paused, so a later start resumes; with nothing
            // downloaded the record, the status entry and the empty file are all removed.
            if (this.task.getDownloadedSize() != 0) {
                this.manager.pauseDownload(this.task.getUrl());
            } else {
                this.manager.deleteDownload(this.task.getUrl());
                new File(this.task.getFileName()).delete();
            }
        } else if (Build.VERSION.SDK_INT >= 11) {
            // The retry reuses the same model, so it resumes from the saved downloaded size; its
            // downloadFile goes ahead because the status is ERROE, not DOWNLOADING.
            new DownloadTask(this.manager, this.task, this.notifyUser).executeOnExecutor(THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            new DownloadTask(this.manager, this.task, this.notifyUser).execute(new Void[0]);
        }
        return null;
    }

    /**
     * Runs on the main thread after every doInBackground, whatever its outcome, and reports
     * isCompleted true to each listener; a task that launched a retry also fires this while the
     * retry is still running.
     */
    @Override // android.os.AsyncTask
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        
    	String taskUrl = this.task.getUrl();
        if (this.manager.listeners != null && this.manager.listeners.size() > 0) {
            for (DownloadStateListener listener : this.manager.listeners) {
                listener.onDownloadStateChanged(taskUrl, true);
            }
        }
    }

    /**
     * Called on the main thread for each publishProgress. A value reaches listeners only if it is
     * 0, above the last value sent, or at least 100; after 25, a second 25 is skipped but 26 is
     * sent. Listeners get isCompleted false.
     */
    @Override // android.os.AsyncTask
    protected final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        int value = values[0];
        if (value == 0 || value > this.lastProgress || value >= 100) {
            String url = this.task.getUrl();
            if (this.manager.listeners != null && this.manager.listeners.size() > 0) {
                for (DownloadStateListener listener : this.manager.listeners) {
                    listener.onDownloadStateChanged(url, false);
                }
            }
            this.lastProgress = value;
        }
    }

    /**
     * Returns true when the download ended on its own terms, false when the
     * stream ended before the file was complete.
     */
    @SuppressLint({"NewApi"})
    private boolean downloadFile() throws Exception {
        long currentPosition;
        String url = this.task.getUrl();
        // A url already marked DOWNLOADING is left to the task already running it and counts as
        // handled.
        Integer status = this.manager.getStatusMap().get(new StringBuilder(String.valueOf(url)).append(this.manager.getLocalPath(url)).toString());
        if (status != null && status.intValue() == DownloadState.DOWNLOADING.code) {
            return true;
        }
        Map<String, Integer> statusMap = this.manager.getStatusMap();
        StringBuilder sb = new StringBuilder(String.valueOf(url));
        // The url is claimed before connecting, so a second task started for it returns at the
        // check above.
        statusMap.put(sb.append(this.manager.getLocalPath(url)).toString(), DownloadState.DOWNLOADING.code);
        this.task.setState(DownloadState.DOWNLOADING.code);
        HttpURLConnection conn = (HttpURLConnection) SNInstrumentation.openConnection(new URL(url));
        conn.setConnectTimeout(6000);
        conn.setRequestMethod("GET");
        // A total size of 1 is treated as not yet known: the request goes without a Range header,
        // and the server's content length becomes the total and is saved before any bytes are
        // read. getContentLength gives -1 when the server sends no length, which sends a later
        // resume into the negative-size branch below.
        if (this.task.getTotalSize() == 1) {
            new StringBuilder("reponseCode : ").append(conn.getResponseCode());
            // currentPosition holds the total size in both branches, not a byte offset; the .sue
            // check compares it with the finished file's length.
            currentPosition = conn.getContentLength();
            this.task.setTotalSize(currentPosition);
            DownloadDao instance = DownloadDao.getInstance();
            com.mivaro.mobile.subook.model.DownloadTask downloadEntity = this.task;
            ContentValues contentValues = new ContentValues();
            contentValues.put("total_size", Long.valueOf(downloadEntity.getTotalSize()));
            instance.db.update("download", contentValues, "url=? and temp_url=?", new String[]{downloadEntity.getUrl(), downloadEntity.getFileName()});
            publishProgress(0);
        } else {
        	if(this.task.getTotalSize()>=0){
        		 currentPosition = this.task.getTotalSize();
        	}else{
        		String fileName = task.getFileName();
                File file = new File(fileName);
                if (file.exists()) {
                    file.delete();
                }
                String localPath = manager.getLocalPath(task.getUrl());
                com.mivaro.mobile.subook.model.DownloadTask task = DownloadManager.findDownload(this.task.getUrl(), localPath);
                if (task != null) {
                    manager.deleteDownload(this.task.getUrl());
                }
                
                
                ToastUtil.showToastRes(R.string.download_error_resource);
                return true;
        	}
          
            // Requests only the bytes after those already saved; with 4096 bytes saved the header
            // is "bytes=4096-", which matches the seek below.
            conn.setRequestProperty("Range", new StringBuffer("bytes=").append(this.task.getDownloadedSize()).append("-").toString());
            new StringBuilder("reponseCode is ").append(conn.getResponseCode());
            new StringBuilder("content length : ").append(conn.getContentLength());
        }
        // A .sue book whose final file already exists at exactly the total size is finished
        // without reading the body: progress is saved, the record removed, and the same broadcast
        // and toast as a full download follow, but no bookshelf sync.
        if (".sue".equals(DownloadManager.getExtension(url))) {
            String finalPath = this.task.getFileName() + DownloadManager.getExtension(url);
            File finalFile = new File(finalPath);
            if (finalFile.exists() && finalFile.length() == currentPosition) {
                this.task.setDownloadedSize(currentPosition);
                DownloadDao instance = DownloadDao.getInstance();
                com.mivaro.mobile.subook.model.DownloadTask downloadEntity = this.task;
                ContentValues contentValues = new ContentValues();
                contentValues.put("completed_size", Long.valueOf(this.task.getDownloadedSize()));
                contentValues.put("status", Integer.valueOf(this.task.getState()));
                instance.db.update("download", contentValues, "url=? and temp_url=?", new String[]{downloadEntity.getUrl(), downloadEntity.getFileName()});
                conn.disconnect();
                this.manager.deleteDownload(url);
                MyBoughtActivity.needRefresh = true;
                String fileName = this.task.getFileName();
                // bookId is the last path segment of the file name, e.g. "123" for
                // ".../book/<userId>/123".
                String bookId = fileName.substring(fileName.lastIndexOf("/") + 1);
                SNApplication.getInstance().sendBroadcast(new Intent("com.mivaro.mobile.subook.intent.action.DOWNLOAD_COMPLETE").putExtra("bookId", bookId));
                if (this.notifyUser) {
                    // The epub message is used only when the url ends in .epub; every other
                    // extension, or an empty url, gets the generic message.
                    if (TextUtils.isEmpty(this.task.getUrl()) || !TextUtils.equals(".epub", DownloadManager.getExtension(this.task.getUrl()))) {
                        ToastUtil.showFormattedToast(R.string.downloadsuccess, this.task.getLocalPath());
                        return true;
                    } else {
                        ToastUtil.showFormattedToast(R.string.epub_download_success, this.task.getLocalPath());
                        return true;
                    }
                } else {
                    return true;
                }
            }
        }
        String[] bookInfo = new String[2];
        // The file name is split at a type marker for the statistics event: "123_sd.epub" gives id
        // "123" and type "epub".
        String bookFileName = url.substring(url.lastIndexOf("/") + 1);
        if (bookFileName.contains("_sd.epub")) {
            bookInfo[0] = bookFileName.split("_sd.epub")[0];
            bookInfo[1] = "epub";
        } else if (bookFileName.contains(".su")) {
            bookInfo[0] = bookFileName.split(".su")[0];
            bookInfo[1] = "su";
        } else if (bookFileName.contains(".sue")) {
            bookInfo[0] = bookFileName.split(".sue")[0];
            bookInfo[1] = "sue";
        }
        UserManager userManager = (UserManager) SNApplication.getInstance().getManager("user");
        // Fields are joined with "$@$" in the order the second argument names them.
        StatisticsProcessor.setCustomEvent("info_book_download", "bookId$@$bookName$@$bookType$@$accountNo", new StringBuffer().append(bookInfo[0]).append("$@$").append(this.task.getLocalPath()).append("$@$").append(bookInfo[1]).append("$@$").append(userManager.getCurrentUser().getAccount()).toString());
        // Mode "rwd" makes each write reach storage before it returns, ahead of the row update
        // that records the new size.
        RandomAccessFile writeFile = new RandomAccessFile(this.task.getFileName(), "rwd");
        InputStream is = null;
        try {
        // Writing starts at the saved size, so a resumed transfer appends after the bytes already
        // on disk.
        writeFile.seek(this.task.getDownloadedSize());
        is = conn.getInputStream();
        byte[] buffer = new byte[8192];
        while (true) {
            int len = is.read(buffer);
            if (len != -1) {
                // Checked once per chunk, so a pause takes effect within one 8192-byte read; the
                // reported percentage is the one reached, e.g. 16384 of 65536 bytes gives 25.
                if (this.manager.statusMap.get(new StringBuilder(String.valueOf(url)).append(this.manager.getLocalPath(url)).toString()).intValue() == DownloadState.PAUSE.code) {
                    this.task.setState(DownloadState.PAUSE.code);
                    int percentage = (int) ((this.task.getDownloadedSize() * 100) / this.task.getTotalSize());
                    DownloadDao instance = DownloadDao.getInstance();
                    com.mivaro.mobile.subook.model.DownloadTask downloadEntity = this.task;
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("completed_size", Long.valueOf(this.task.getDownloadedSize()));
                    contentValues.put("status", Integer.valueOf(this.task.getState()));
                    instance.db.update("download", contentValues, "url=? and temp_url=?", new String[]{downloadEntity.getUrl(), downloadEntity.getFileName()});
                    publishProgress(new Integer[]{Integer.valueOf(percentage)});
                    is.close();
                    writeFile.close();
                    conn.disconnect();
                    return true;
                }
                writeFile.write(buffer, 0, len);
                // Size and row are updated after each chunk, so a pause or a retry resumes from
                // the last written byte.
                long downloadedSize = this.task.getDownloadedSize() + len;
                this.task.setDownloadedSize(downloadedSize);
                DownloadDao instance = DownloadDao.getInstance();
                com.mivaro.mobile.subook.model.DownloadTask downloadEntity = this.task;
                ContentValues contentValues = new ContentValues();
                contentValues.put("completed_size", Long.valueOf(this.task.getDownloadedSize()));
                contentValues.put("status", Integer.valueOf(this.task.getState()));
                instance.db.update("download", contentValues, "url=? and temp_url=?", new String[]{downloadEntity.getUrl(), downloadEntity.getFileName()});
                // Integer division truncates: 65535 of 65536 bytes reports 99, and only the final
                // byte brings 100.
                publishProgress(new Integer[]{Integer.valueOf((int) ((downloadedSize * 100) / this.task.getTotalSize()))});
            } else {
                is.close();
                writeFile.close();
                conn.disconnect();
                // A stream that ends short of the total returns false, and doInBackground then
                // pauses or deletes the download.
                if (this.task.getDownloadedSize() == this.task.getTotalSize()) {
                    String extension = DownloadManager.getExtension(url);
                    // The status entry and row are removed before the rename, so the completed
                    // download no longer shows in getStatus or getProgress.
                    this.manager.deleteDownload(url);
                    if (!TextUtils.isEmpty(extension)) {
                        File file = new File(this.task.getFileName());
                        File desFile = new File(this.task.getFileName() + extension);
                        new StringBuilder("final path:").append(this.task.getFileName()).append(extension);
                        // The completed file is moved to its name with extension, replacing any
                        // existing file, so no extension-less file remains.
                        if (!file.renameTo(desFile)) {
                            throw new IOException("rename failed: " + desFile.getPath());
                        }
                        file.delete();
                    }
                    MyBoughtActivity.needRefresh = true;
                    String fileName = this.task.getFileName();
                    String bookId = fileName.substring(fileName.lastIndexOf("/") + 1);
                    SNApplication.getInstance().sendBroadcast(new Intent("com.mivaro.mobile.subook.intent.action.DOWNLOAD_COMPLETE").putExtra("bookId", bookId));
                    if (this.notifyUser) {
                        if (TextUtils.isEmpty(this.task.getUrl()) || !TextUtils.equals(".epub", DownloadManager.getExtension(this.task.getUrl()))) {
                            ToastUtil.showFormattedToast(R.string.downloadsuccess, this.task.getLocalPath());
                        } else {
                            ToastUtil.showFormattedToast(R.string.epub_download_success, this.task.getLocalPath());
                        }
                    }
                    new StringBuilder().append(this.task.getUrl()).append(":下载成功.");
                    BookshelfManager bookshelfManager = (BookshelfManager) SNApplication.getInstance().getManager("bookshelf");
                    // Only numeric ids above 10000 are synced; a file name that is not a number
                    // leaves -1 and skips the sync.
                    long bookIdLong = -1;
                    try {
                        bookIdLong = Long.parseLong(bookId);
                    } catch (NumberFormatException e) {
                    }
                    if (bookIdLong > 10000) {
                        bookshelfManager.syncBookFromServer(bookIdLong);
                        return true;
                    }
                    return true;
                }
                return false;
            }
        }
        } finally {
            if (is != null) {
                is.close();
            }
            writeFile.close();
            conn.disconnect();
        }
    }
}
