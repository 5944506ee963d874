/*
 * Configures the shared ImageManager with the app's cache directory, a 16 MiB disk cache (16 ×
 * 1024 × 1024 = 16,777,216 bytes), and an 8 MiB memory cache.
 */
package com.evlara.android.util;

import android.content.Context;

import com.evlara.android.common.image.ImageManager;
import com.evlara.android.common.image.config.ImageConfig;
import com.evlara.android.common.image.config.ImageConfigBuilder;

public class CacheInitializer {
    public static void init(Context context){
        ImageConfig config = new ImageConfigBuilder()
                .setCacheDir(context.getCacheDir())
                .setDiskCacheSize(16L * 1024 * 1024)
                .setMemoryCacheSize(8 * 1024 * 1024).build();
        ImageManager.getInstance().init(config);
    }


}
