package com.mivaro.mobile.subook.utils.cache.disk;

import android.content.Context;

import com.mivaro.mobile.subook.utils.cache.CacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 磁盘缓存: files named "cache_" + a name made from the id, in one directory. fileNames maps ids
 * to paths in access order, and trim() deletes the least recently used files while the directory
 * holds more than the size limit. Used as it is for the book slices, and by BitmapDiskCache for bitmaps.
 */
public class DiskCache {

    /**
     * 缓存文件名前缀, see CacheFileFilter
     */
    private static final String PREFIX = "cache_";

    /**
     * 分片缓存默认上限
     */
    private static final long DEFAULT_SIZE_LIMIT = 50 * 1024 * 1024;

    protected final Map<String, String> fileNames = Collections.synchronizedMap(
            new LinkedHashMap<String, String>(32, 0.75f, true));

    private final File cacheDir;
    private final long sizeLimit;

    protected DiskCache(File cacheDir, long sizeLimit) {
        this.cacheDir = cacheDir;
        this.sizeLimit = sizeLimit;
    }

    /**
     * 打开缓存目录, null when it is not writable
     */
    public static DiskCache open(Context context, String path) {
        File cacheFileDir = CacheUtils.getCacheDirectory(context, path);
        if (cacheFileDir.isDirectory() && cacheFileDir.canWrite()) {
            return new DiskCache(cacheFileDir, DEFAULT_SIZE_LIMIT);
        }
        return null;
    }

    public final String getFilePath(String fileId) {
        return new File(cacheDir, PREFIX + fileId.replaceAll("[^a-zA-Z0-9_.-]", "_")).getAbsolutePath();
    }

    protected final void recordFile(String fileId, String filePath) {
        fileNames.put(fileId, filePath);
    }

    /**
     * 超过上限时删除最久未用的文件: the recorded files in access order first, then files left
     * from earlier runs, oldest first.
     */
    protected final void trim() {
        synchronized (fileNames) {
            File[] files = cacheDir.listFiles(new CacheFileFilter());
            if (files == null) {
                return;
            }
            long cacheSize = 0;
            for (File file : files) {
                cacheSize += file.length();
            }
            Iterator<Map.Entry<String, String>> it = fileNames.entrySet().iterator();
            while (cacheSize > sizeLimit && it.hasNext()) {
                File file = new File(it.next().getValue());
                cacheSize -= file.length();
                file.delete();
                it.remove();
            }
            if (cacheSize > sizeLimit) {
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(a.lastModified(), b.lastModified());
                    }
                });
                for (int i = 0; i < files.length && cacheSize > sizeLimit; i++) {
                    if (files[i].exists()) {
                        cacheSize -= files[i].length();
                        files[i].delete();
                    }
                }
            }
        }
    }

    /**
     * 已登记或已在磁盘上的文件, null when there is none
     */
    public final File getFile(String fileId) {
        String path = fileNames.get(fileId);
        if (path == null) {
            path = getFilePath(fileId);
            if (!new File(path).exists()) {
                return null;
            }
            recordFile(fileId, path);
        }
        return new File(path);
    }

    public final boolean contains(String fileId) {
        return getFile(fileId) != null;
    }

    public final void put(String fileId, byte[] data) throws IOException {
        String path = getFilePath(fileId);
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        synchronized (fileNames) {
            recordFile(fileId, path);
            trim();
        }
    }

    public final void clear() {
        synchronized (fileNames) {
            File[] files = cacheDir.listFiles(new CacheFileFilter());
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            fileNames.clear();
        }
    }
}
