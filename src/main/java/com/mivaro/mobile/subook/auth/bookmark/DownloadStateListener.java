/*
 * Listener told of a download's progress or finish, by URL.
 */
package com.mivaro.mobile.subook.auth.bookmark;

public interface DownloadStateListener {
    void onDownloadStateChanged(String url, boolean isCompleted);
}
