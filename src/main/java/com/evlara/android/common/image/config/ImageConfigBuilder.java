/*
 * Collects the three image cache settings through chained setters and builds an ImageConfig from
 * them. A setting left unset is null for the folder and 0 for the sizes. ImageManager.init then
 * treats a null folder as no disk cache and a 0 memory size as a 1-byte cache.
 */
package com.evlara.android.common.image.config;

import java.io.File;

public class ImageConfigBuilder {

    private File cacheDir;
    private long diskCacheSize;
    private int memoryCacheSize;

    public ImageConfigBuilder setCacheDir(File cacheDir) {
        this.cacheDir = cacheDir;
        return this;
    }

    public ImageConfigBuilder setDiskCacheSize(long diskCacheSize) {
        this.diskCacheSize = diskCacheSize;
        return this;
    }

    public ImageConfigBuilder setMemoryCacheSize(int memoryCacheSize) {
        this.memoryCacheSize = memoryCacheSize;
        return this;
    }

    public ImageConfig build() {
        return new ImageConfig(cacheDir, diskCacheSize, memoryCacheSize);
    }
}
