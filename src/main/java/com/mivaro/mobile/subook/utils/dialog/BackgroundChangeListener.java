/*
 * Callbacks for the background dialog: an album pick, or a built-in drawable's resource ID.
 */
package com.mivaro.mobile.subook.utils.dialog;

public interface BackgroundChangeListener {
    /**
     * 从系统相册中选择
     */
    void onAlbumSelected();

    /**
     * @param resId 选择内置的背景图片ID
     */
    void onBackgroundSelected(int resId);
}
