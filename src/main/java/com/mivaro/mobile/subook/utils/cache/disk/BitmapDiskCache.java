/*
 * Stores bitmaps as image files in a cache directory and reads them back, keeping a map from file
 * id to path in the inherited fileNames. create builds an instance only when the directory is
 * writable and has more free space than the size limit. putBitmap compresses and writes only ids
 * not yet recorded, then records the path and calls trim(). getBitmap and hasBitmap fall back to
 * probing the derived path for unrecorded ids and register any file they find. Each public method
 * locks on fileNames, so writes, lookups and registrations never interleave.
 */
package com.mivaro.mobile.subook.utils.cache.disk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.mivaro.mobile.subook.utils.cache.CacheUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 磁盘缓存类
 * <p/>
 * 功能包括put、get bitmap等相关操作 不可直接new
 * 应使用BitmapDiskCache.create()创建
 */
public final class BitmapDiskCache extends DiskCache {
    /**
     * 图片压缩率
     */
    private int quality = 100;

    private BitmapDiskCache(File cacheDir, long sizeLimit) {
        super(cacheDir, sizeLimit);
    }

    /**
     * 创建磁盘缓存，目录不可写或可用空间不足时返回null
     */
    public static final BitmapDiskCache create(Context context, String path, long sizeLimit) {
        File cacheFileDir = CacheUtils.getCacheDirectory(context, path);

        // Free space must strictly exceed sizeLimit: a 50 MB limit with exactly 50 MB available
        // returns null, so callers must check for null.
        if (cacheFileDir.isDirectory() && cacheFileDir.canWrite() && CacheUtils.getAvailableSize(cacheFileDir) > sizeLimit) {
            return new BitmapDiskCache(cacheFileDir, sizeLimit);
        }
        return null;
    }

    private boolean writeBitmap(Bitmap bitmap, String filePath, String fileId) {
        OutputStream outputStream = null;
        boolean result = false;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(filePath), 8192);
            String lowerCaseFileId = fileId.toLowerCase(Locale.ENGLISH);
            // Ids ending in neither suffix, such as "a.webp" or "a", are written as JPEG; lowering
            // the case first lets "A.PNG" take the PNG branch.
            CompressFormat format = CompressFormat.JPEG;
            if (lowerCaseFileId.endsWith(".jpg")) {
                format = CompressFormat.JPEG;
            } else if (lowerCaseFileId.endsWith(".png")) {
                format = CompressFormat.PNG;
            }
            // quality sets the JPEG level; PNG is lossless and ignores it.
            result = bitmap.compress(format, quality, outputStream);
        } catch (FileNotFoundException e) {
            return false;
        } finally {
            // Closing flushes the buffered bytes; a close failure is ignored, so the result
            // reflects only what compress returned.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // 关闭失败时忽略
                }
            }
        }
        return result;
    }

    public final void putBitmap(String fileId, Bitmap value) {
        synchronized (fileNames) {
            // An id already recorded is never rewritten, so a second put under the same id keeps
            // the first file; an unrecorded id whose file already exists is overwritten.
            if (fileNames.get(fileId) == null) {
                String tempPath = getFilePath(fileId);
                // The path is recorded and trim() runs only when compress reports success.
                if (writeBitmap(value, tempPath, fileId)) {
                    recordFile(fileId, tempPath);
                    trim();
                }
            }
        }
    }

    public final Bitmap getBitmap(String fileId) {
        synchronized (fileNames) {
            String tempPath = fileNames.get(fileId);
            // A recorded path is decoded at once; decodeFile yields null for a missing or
            // unreadable file, and an OutOfMemoryError also ends in null.
            if (!TextUtils.isEmpty(tempPath)) {
                try {
                    return BitmapFactory.decodeFile(tempPath);
                } catch (OutOfMemoryError e) {
                    // 磁盘缓存不处理OOM
                }
            } else {
                // 处理未登记但文件已存在的情形
                tempPath = getFilePath(fileId);
                File file = new File(tempPath);
                // A file found at the derived path but absent from fileNames is registered before
                // decoding, so later lookups take the first branch.
                if (file.exists()) {
                    recordFile(fileId, tempPath);
                    try {
                        return BitmapFactory.decodeFile(tempPath);
                    } catch (OutOfMemoryError e) {
                        // 磁盘缓存不处理OOM
                    }
                }
                return null;
            }
            return null;
        }
    }

    public final boolean hasBitmap(String fileId) {
        boolean result = false;
        synchronized (fileNames) {
            // A recorded entry counts as present without checking its file; otherwise the derived
            // path is probed and registered when it exists, as in getBitmap.
            if (!TextUtils.isEmpty(fileNames.get(fileId))) {
                result = true;
            } else {
                String filePath = getFilePath(fileId);
                File file = new File(filePath);
                if (file.exists()) {
                    recordFile(fileId, filePath);
                    result = true;
                }
            }
            return result;
        }
    }
}
