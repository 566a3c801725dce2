/*
 * Download state codes; the three-argument DownloadTask constructor starts a task at PAUSE (2).
 */
package com.mivaro.mobile.subook.model;

/** 图书下载状态枚举类 */
public enum DownloadState {

    DOWNLOADING(1), PAUSE(2), ERROE(3);

    public int code;

    private DownloadState(int code) {
        this.code = code;
    }

}
