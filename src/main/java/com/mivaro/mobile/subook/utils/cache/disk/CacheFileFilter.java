/*
 * Accepts only names starting with "cache_" when a directory is listed through this filter; the
 * match is case-sensitive.
 */
package com.mivaro.mobile.subook.utils.cache.disk;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 自定义cache文件过滤器
 */
final class CacheFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String filename) {
        return filename.startsWith("cache_");
    }
}
