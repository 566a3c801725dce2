package com.mivaro.mobile.subook.utils;

/**
 * Result of BspatchUtil.startPatch, called on the patch thread.
 */
public interface PatchListener {
    void onPatchSuccess(String newFilePath);

    /**
     * The patch failed (native result code) or the new file's MD5 did not match.
     */
    void onPatchFailed(int resultCode);
}
