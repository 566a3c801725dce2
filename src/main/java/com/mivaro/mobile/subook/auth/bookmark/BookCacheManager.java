/*
 * Keeps the image cache and the book cache directory for one session. onSessionStart must run
 * first: until then getCache and getCachePath return null, and the end and refresh callbacks skip
 * clearing.
 */
package com.mivaro.mobile.subook.auth.bookmark;

import android.content.Context;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.SessionCallback;
import com.mivaro.mobile.subook.utils.cache.CacheUtils;
import com.mivaro.mobile.subook.utils.cache.ImageCache;

/**
 * 图书缓存管理
 */
public final class BookCacheManager implements SessionCallback {
        private ImageCache cache;

        private String cachePath;

        @Override
        public final void onSessionStart() {
            Context c = SNApplication.getInstance();
            // The path is resolved once per session start under the "wifibooks" cache
            // subdirectory, and getCachePath returns that stored string.
            cachePath = CacheUtils.getCacheDirectory(c, "wifibooks")
                    .getAbsolutePath();
            cache = ImageCache.getInstance(c);
        }

        @Override
        public final void onSessionEnd() {
            if (cache != null) {
                cache.clearMemory();
            }
        }

        @Override
        public final void onSessionRefresh() {
            // Refresh clears the in-memory cache and then requests a collection; the instance
            // itself is kept.
            if (cache != null) {
                cache.clearMemory();
            }
            System.gc();
        }

        public final ImageCache getCache() {
            return cache;
        }

        public final String getCachePath() {
            return cachePath;
        }
    }
