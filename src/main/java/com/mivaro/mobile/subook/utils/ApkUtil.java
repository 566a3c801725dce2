/*
 * Finds, checks and manages update package files in the app cache directory. findApkByVersion
 * takes the fixed cache path from getApkFile, reads that archive's manifest and compares its
 * package name and versionCode with the requested one. getFileMd5 streams a file through an MD5
 * digest and hex-encodes the result with toHexString. A "downall" flag in the "AppUtil"
 * preferences is written by setDownAll and read by isDownAll. getPatchFile names the patch file
 * that sits beside the cached APK.
 */
package com.mivaro.mobile.subook.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;


import com.mivaro.mobile.subook.SNApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * APK相关工具类.
 */
public final class ApkUtil {

    /**
     * 通过版本号查找已经下载过的APK安装文件
     * 
     * @param context
     * @param versionCode
     *            apk安装文件的versionCode
     */
    public static File findApkByVersion(Context context, int versionCode) {
        try {
            // Stays -1 when no .apk file is present and becomes 0 once the file exists, so an
            // unreadable archive or one from another package leaves 0 rather than a real version.
            int apkVc = -1;
            File apkFile = getApkFile();
            String filePath = apkFile.getAbsolutePath();
            if (new File(filePath).exists()
                    && filePath.toLowerCase(Locale.getDefault()).endsWith(".apk")) {
                apkVc = 0;
                PackageManager packageManager = context.getPackageManager();
                // getPackageArchiveInfo reads the manifest of an archive that is not installed and
                // returns null for a file it cannot parse, which the null checks below absorb.
                PackageInfo info = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);

                if (null != info) {
                    ApplicationInfo appInfo = info.applicationInfo;
                    if (null != appInfo) {
                        String appPkg = appInfo.packageName;
                        // Only an archive whose package name matches this app, ignoring case,
                        // contributes its versionCode.
                        if (appPkg.equalsIgnoreCase("com.mivaro.mobile.subook")) {
                            apkVc = info.versionCode;
                        }
                    }
                }
            }

            // The cached file is returned only on an exact version match; any exception along the
            // way is caught below and also yields null.
            if (apkVc == versionCode) {
                return new File(filePath);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取当前应用的apk文件的路径
     */
    public static String getApkSourcePath() {
        // A failed lookup returns this empty string rather than null.
        String sourceDir = "";
        try {
            String packName = SNApplication.getInstance().getPackageName();
            ApplicationInfo applicationInfo = SNApplication.getInstance().getPackageManager().getApplicationInfo(packName, 0);
            sourceDir = applicationInfo.sourceDir;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sourceDir;
    }
    
    /**
     * 获取文件的MD5值
     */
    @SuppressWarnings("resource")
    public static String getFileMd5(String filePath)
            throws IOException {
        MessageDigest digest = null;
        FileInputStream in = null;
        DigestInputStream digestInputStream = null;
        String md5 = null;

        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(filePath);
            digestInputStream = new DigestInputStream(in, digest);
            // Reads in 256 KiB chunks and throws the bytes away, because DigestInputStream feeds
            // every byte read into the digest.
            byte[] ignored = new byte[262144];

            while (digestInputStream.read(ignored) > 0) {
            }

            // digest() finalizes the 16-byte MD5, which toHexString turns into 32 lowercase hex
            // characters.
            md5 = toHexString(digestInputStream.getMessageDigest().digest());
        } catch (NoSuchAlgorithmException e) {
        } finally {
            // Each stream is closed in its own try block so a failure on one still closes the
            // other; a null stream left by a failed open is swallowed here.
            try {
                digestInputStream.close();
            } catch (Exception e) {
            }
            try {
                in.close();
            } catch (Exception e) {
            }
        }
        // Null when MD5 is unavailable; an IOException from opening or reading propagates to the
        // caller.
        return md5;
    }

    /**
     * byte数组转换成String字符串
     * 
     */
    private static String toHexString(byte[] byteArray) {
        String md5Str = "";
        for (int i = 0; i < byteArray.length; i++) {
            // Masking with 0xff makes the byte unsigned, e.g. -1 becomes 255 and gives "ff"; a
            // value such as 10 gives "a", which is padded to "0a" so every byte yields two
            // characters.
            String hex = Integer.toHexString(byteArray[i] & 0xff);
            if (hex.length() == 1) {
                md5Str = new StringBuilder().append(md5Str).append("0").append(hex).toString();
            } else {
                md5Str = new StringBuilder().append(md5Str).append(hex).toString();
            }
        }

        return md5Str;
    }

    /**
     * 设置是否全部下载
     */
    public static void setDownAll(boolean isDownAll) {
        SharedPreferences sp = SNApplication.getInstance().
                getSharedPreferences("AppUtil", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("downall", isDownAll);
        // commit writes synchronously on the calling thread; isDownAll reads the same file and
        // key.
        editor.commit();
    }

    /**
     * 删除普通的文件
     */
    public static boolean deleteFile(File file) {
        // Returns false without deleting anything when the file does not exist.
        return file.exists() ? file.delete() : false;
    }
    
    /**
     * 获取apk文件
     */
    public static File getApkFile() {
        // Fixed name in the cache directory; findApkByVersion checks exactly this file.
        return new File(SNApplication.getInstance().getCacheDir(), "SNBook.apk");
    }

    /**
     * 获取补丁文件
     */
    public static File getPatchFile() {
        return new File(SNApplication.getInstance().getCacheDir(), "SNBook_incr.patch");
    }

    /**
     * 是否全部下载
     */
    public static boolean isDownAll() {
        // Stays false until setDownAll has stored a value.
        return SNApplication.getInstance().
                getSharedPreferences("AppUtil",
                        Context.MODE_PRIVATE).getBoolean("downall",
                        false);
    }
}
