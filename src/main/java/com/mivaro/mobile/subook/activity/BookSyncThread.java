/*
 * Runs the config's syncInfo for one user id and account off the caller's thread. UserInfoCallback
 * starts it after a non-null auto-login result.
 */
package com.mivaro.mobile.subook.activity;

import com.mivaro.mobile.subook.SNApplication;

final class BookSyncThread extends Thread {
    final MainActivity activity;
    private String userId;
    private String account;

    public BookSyncThread(MainActivity activity, String userId, String account) {
        this.activity = activity;
        this.userId = userId;
        this.account = account;
    }

    @Override
    public final void run() {
        SNApplication.getConfig().syncInfo(null, 0, userId, account);
    }
}
