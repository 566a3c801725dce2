package com.mivaro.mobile.subook.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * bsdiff差分算法精简版的封装类
 *
 *
 */
public class BspatchUtil {
	private static final String TAG = BspatchUtil.class.getSimpleName();
	
    static {
        // The native library must be loaded before bspatch can be called, so this runs when the
        // class is first used.
        System.loadLibrary("BspatchLib");
    }

    /** 
     * 根据差分文件进行增量更新
     * @param oldFilePath 旧文件路径
     * @param newFilePath 新文件路径
     * @param patchFilePath 差分文件路径
     */
    public static native int bspatch(String oldFilePath, String newFilePath, String patchFilePath);
    
    private static Thread loadThread = null;
    /** 
     * 启动更新任务的方法 
     * @param oldFilePath 旧文件路径
     * @param newFilePath 新文件路径
     * @param patchFilePath 差分文件路径
     * @param newFileMd5 新文件的MD5
     * @param listener Patch监听器 
     */
    public static void startPatch(String oldFilePath, String newFilePath, String patchFilePath,
    		String newFileMd5, PatchListener listener) {
    	
    	//检查文件是否存在
    	if(!TextUtils.isEmpty(oldFilePath)
    			&& !TextUtils.isEmpty(newFilePath)
    			&& !TextUtils.isEmpty(patchFilePath)
    			&& !TextUtils.isEmpty(newFileMd5)) {
    		File oldFile = new File(oldFilePath);
    		File patchFile = new File(patchFilePath);
    		// Only the old file and the patch must exist. The new file is written by the patch
    		// task, and empty arguments are ignored silently.
    		if(oldFile.exists() && patchFile.exists()) {
    			// Only one patch thread runs at a time. A call made while it is still alive is
    			// dropped, and the listener gets no callback.
    			if(loadThread == null || !loadThread.isAlive()) {
        			loadThread = new Thread(new PatchTask(oldFilePath, newFilePath, patchFilePath,
        					listener, newFileMd5));
        			loadThread.start();
        		}
    		}
    	}
    }
}
