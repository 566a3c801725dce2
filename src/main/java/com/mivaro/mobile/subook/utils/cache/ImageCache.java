/*
 * Process-wide singleton that pairs an in-memory LRU of bitmaps with two disk caches, one for
 * general images and one for book covers. put writes to memory and the image disk cache; putCover
 * writes to memory and, for book files of known types, to the cover cache. getFromMemory reads
 * only memory, while getFromDisk and hasCoverOnDisk may touch disk and be slow. Any cache disabled
 * in CacheConfig stays null, and every method except clearMemory checks for that.
 */
package com.mivaro.mobile.subook.utils.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.mivaro.mobile.subook.utils.cache.disk.BitmapDiskCache;

public final class ImageCache {
    private static ImageCache instance;

    private BitmapDiskCache diskCache;
    private LruCache<String, Bitmap> memoryCache;

    private BitmapDiskCache coverCache;

    private ImageCache(Context context) {
        CacheConfig config = new CacheConfig();

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Memory cache gets one eighth of the app's heap class, e.g. a memory class of 64 gives
        // 1024*1024*64/8 = 8 MB.
        config.memoryCacheSize = 1024 * 1024 * am.getMemoryClass() / 8;
        new StringBuilder("memory size : ").append(config.memoryCacheSize);

        if (config.diskCacheEnabled) {
            diskCache = BitmapDiskCache.create(context, config.imageDirName, config.diskCacheSize);

            if (config.clearOnStart) {
                diskCache.clear();
            }
        }

        if (config.memoryCacheEnabled) {
            memoryCache = new MemoryLruCache(this, config.memoryCacheSize);
        }

        if (config.diskCacheEnabled) {
            coverCache = BitmapDiskCache.create(context, config.coverDirName, config.diskCacheSize);

            if (config.clearOnStart) {
                diskCache.clear();
            }
        }
    }

    /**
     * Created lazily on the first call; that call's context builds the caches, and later contexts
     * are ignored.
     */
    public static ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    public final void clearMemory() {
        memoryCache.evictAll();
    }

    /**
     * A null key or bitmap is ignored, and existing entries are kept rather than replaced in
     * either layer.
     */
    public final void put(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }

        if (memoryCache != null) {
            if (memoryCache.get(key) == null) {
                memoryCache.put(key, bitmap);
            }
        }
        
        if (diskCache != null) {
            if (!diskCache.contains(key)) {
                diskCache.putBitmap(key, bitmap);
            }
        }
    }

    /**
     * Uses the cover cache's contains, whereas hasCoverOnDisk uses hasBitmap.
     */
    public final boolean hasCover(String bookPath) {
        return coverCache != null && coverCache.contains(bookPath);
    }


    public final Bitmap getFromMemory(String key) {
        // 只从内存中取出
        if (memoryCache != null) {
            Bitmap bitmap = memoryCache.get(key);
            if (bitmap != null) {
                return bitmap;
            }
        }

        return null;
    }

    /**
     * The cover is also kept in memory under the book path, so getFromMemory(bookPath) can return
     * it.
     */
    public final void putCover(String bookPath, Bitmap bitmap) {
        if (bookPath == null || bitmap == null) {
            return;
        }

        if (memoryCache != null) {
            if (memoryCache.get(bookPath) == null) {
                memoryCache.put(bookPath, bitmap);
            }
        }

        if (coverCache != null) {
            if (!coverCache.contains(bookPath)) {
                // The match is anywhere in the path: "/books/a.epub" is written to disk,
                // "/books/a.pdf" stays only in memory.
                if (bookPath.contains(".sue") || bookPath.contains(".epub") || bookPath.contains(".txt")) {
                    coverCache.putBitmap(bookPath, bitmap);
                }
            }
        }
    }



    /** 以下方法可能会执行耗时操作 */

    public final Bitmap getFromDisk(String key) {
        // Returns null when the disk cache is disabled, else whatever the disk cache finds.
        return diskCache == null ? null : diskCache.getBitmap(key);
    }

    public final boolean hasCoverOnDisk(String bookPath) {
        return coverCache != null && coverCache.hasBitmap(bookPath);
    }


}
