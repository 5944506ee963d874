package com.evlara.android.common.image.config;

import java.io.File;

/**
 * Where and how much the image loader caches: a folder and a size in bytes on disk, and a size in
 * bytes in memory.
 */
public class ImageConfig {

    private final File cacheDir;
    private final long diskCacheSize;
    private final int memoryCacheSize;

    ImageConfig(File cacheDir, long diskCacheSize, int memoryCacheSize) {
        this.cacheDir = cacheDir;
        this.diskCacheSize = diskCacheSize;
        this.memoryCacheSize = memoryCacheSize;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public long getDiskCacheSize() {
        return diskCacheSize;
    }

    public int getMemoryCacheSize() {
        return memoryCacheSize;
    }
}
