/*
 * Calls the API's logout on the thread that runs it, which is a new thread started by
 * UserManager.logout, and ignores any exception it throws.
 */
package com.mivaro.mobile.subook.auth.bookmark;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.api.BookApi;

final class LogoutRunnable implements Runnable {
    final UserManager outer;

    LogoutRunnable(UserManager outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        try {
            BookApi api = SNApplication.getConfig();
            outer.currentUser.getUserId();
            api.logout();
        } catch (Exception e) {
        }
    }
}
