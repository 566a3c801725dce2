package com.mivaro.mobile.subook.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * Builds the new file from the old one and the patch, then checks its MD5; a file that does not
 * match is deleted.
 */
final class PatchTask implements Runnable {
    private final String oldFilePath;
    private final String newFilePath;
    private final String patchFilePath;
    private final PatchListener listener;
    private final String newFileMd5;

    PatchTask(String oldFilePath, String newFilePath, String patchFilePath, PatchListener listener,
            String newFileMd5) {
        this.oldFilePath = oldFilePath;
        this.newFilePath = newFilePath;
        this.patchFilePath = patchFilePath;
        this.listener = listener;
        this.newFileMd5 = newFileMd5;
    }

    @Override
    public final void run() {
        int result = BspatchUtil.bspatch(oldFilePath, newFilePath, patchFilePath);
        String md5 = null;
        if (result == 0) {
            try {
                md5 = ApkUtil.getFileMd5(newFilePath);
            } catch (Exception e) {
                md5 = null;
            }
        }
        if (result == 0 && TextUtils.equals(newFileMd5.toLowerCase(), md5 == null ? null : md5.toLowerCase())) {
            if (listener != null) {
                listener.onPatchSuccess(newFilePath);
            }
        } else {
            new File(newFilePath).delete();
            if (listener != null) {
                listener.onPatchFailed(result);
            }
        }
    }
}
