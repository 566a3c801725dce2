package com.mivaro.mobile.subook.activity;

import com.mivaro.mobile.subook.SNApplication;

/**
 * Runs the bookshelf sync off the main thread. The key is the user id and the value is the
 * account, as passed by UserInfoCallback.
 */
final class BookSyncThread extends Thread {
    final MainActivity activity;
    private String syncKey;
    private String syncValue;

    public BookSyncThread(MainActivity activity, String syncKey, String syncValue) {
        this.activity = activity;
        this.syncKey = syncKey;
        this.syncValue = syncValue;
    }

    @Override
    public final void run() {
        SNApplication.getConfig().syncInfo(null, 0, syncKey, syncValue);
    }
}
