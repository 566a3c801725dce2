package com.mivaro.mobile.subook.utils.cache;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

public final class CacheUtils {

    /**
     * Free bytes on the filesystem that holds cacheDir. Returns 0 if StatFs throws, for example on
     * a bad path.
     */
    public static long getAvailableSize(File cacheDir) {
        StatFs statFs;
        try {
            statFs = new StatFs(cacheDir.getPath());
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();
            // Both operands are longs, so large volumes do not overflow int.
            return blocks * blockSize;
        } catch (Exception e) {
            com.sina.weibo.sdk.b.a_2.c("CacheUtils", e.toString());
            return 0;
        }
    }

    /**
     * Returns the cache directory "subook/[cacheName]". It is placed under the external storage root
     * if the external storage is mounted, else under the application cache directory. The directory
     * is created if it does not exist.
     *
     * @param context   Application context
     * @param cacheName Name of the sub directory
     * @return Cache {@link File directory}
     */
    public static File getCacheDirectory(Context context, String cacheName) {
        String cacheDirePath;

        if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
            cacheDirePath = Environment.getExternalStorageDirectory().getPath();
        } else {
            cacheDirePath = context.getCacheDir().getPath();
        }

        // With cacheName "cache/images" and storage mounted, this gives <external
        // root>/subook/cache/images.
        File cacheDire = new File(cacheDirePath + "/subook/" + cacheName);

        if (!cacheDire.exists()) {
            // The mkdirs result is not checked, so the returned directory may still be missing.
            cacheDire.mkdirs();
        }

        return cacheDire;
    }
}
