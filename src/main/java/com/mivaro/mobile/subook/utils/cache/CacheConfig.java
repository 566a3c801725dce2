/*
 * Default settings read by ImageCache: cache directory names, byte limits and on/off switches;
 * memoryCacheSize is overwritten there from the device memory class.
 */
package com.mivaro.mobile.subook.utils.cache;

final class CacheConfig {
    public String imageDirName = "cache/images";
    public String coverDirName = "cache/covers";

    public int memoryCacheSize = 5 * 1024 * 1024;
    public int diskCacheSize = 10 * 1024 * 1024;

    public boolean memoryCacheEnabled = true;
    public boolean diskCacheEnabled = true;
    public boolean clearOnStart = false;

    CacheConfig() {
    }
}
