/*
 * Sets images from URLs into ImageViews. The lookup order is a memory LruCache sized in bytes,
 * then an optional disk folder keyed by a hash of the URL, then a download. Loads run on one
 * background thread. Results go back to the main thread through a Handler and are applied only if
 * the view still wants that URL. init can change the cache sizes and folder; until it runs, memory
 * is 4 MiB and there is no disk cache.
 */
package com.evlara.android.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.evlara.android.common.image.config.ImageConfig;
import com.evlara.android.common.log.AdLog;
import com.evlara.android.core.util.crypto.HashUtils;
import com.evlara.android.net.AdRequestTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL into ImageViews through a memory cache and, once init has run, a disk cache
 * in the given folder. Downloads run one at a time off the main thread, so a URL is fetched once;
 * the bitmap is set on the main thread, and only if the view still wants that URL.
 */
public class ImageManager {

    /**
     * One eagerly created instance, so every caller shares the same caches, queue and view map.
     */
    private static final ImageManager instance = new ImageManager();

    /**
     * One worker runs loads in submit order. A second request for a URL queued before the first
     * finishes finds the bitmap in memory at the start of load and does not download again.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps each view to the last URL requested for it. Its weak keys let views that are no longer
     * used be collected. It is written on the caller's thread and read on the main thread, so
     * every access locks the map.
     */
    private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();
    /**
     * 4 * 1024 * 1024 = 4194304 bytes, used until init replaces the cache.
     */
    private LruCache<String, Bitmap> memory = newMemoryCache(4 * 1024 * 1024);
    private File diskDir;
    private long diskCacheSize;

    public static ImageManager getInstance() {
        return instance;
    }

    private static LruCache<String, Bitmap> newMemoryCache(int bytes) {
        // The size is raised to at least 1 because LruCache rejects a maximum of zero or less.
        // Since sizeOf returns getByteCount, the limit is in bytes: for example, a 100x100
        // ARGB_8888 bitmap counts as 40000.
        return new LruCache<String, Bitmap>(Math.max(bytes, 1)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * Swaps in a new memory cache, which drops every bitmap already cached. A null folder turns
     * the disk cache off. It is synchronized to match the locked read of diskDir in load.
     */
    public synchronized void init(ImageConfig config) {
        memory = newMemoryCache(config.getMemoryCacheSize());
        diskCacheSize = config.getDiskCacheSize();
        diskDir = config.getCacheDir() == null ? null : new File(config.getCacheDir(), "evlara-images");
        if (diskDir != null) {
            diskDir.mkdirs();
        }
    }

    public void displayImage(final ImageView view, final String url) {
        // A null view, a null URL or an empty URL is ignored, and the view is left unchanged.
        if (view == null || url == null || url.length() == 0) {
            return;
        }
        synchronized (wanted) {
            // The wanted URL is recorded before the cache check, so an older download still in
            // flight for this view will not overwrite it later.
            wanted.put(view, url);
        }
        Bitmap cached = memory.get(url);
        // On a cache hit, the bitmap is set immediately on the calling thread.
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                // A failed load leaves the view as it was.
                if (bitmap == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (wanted) {
                            // For example, a view asks for A and then for B. When A's load
                            // finishes, wanted holds B, so A's bitmap is dropped.
                            if (!url.equals(wanted.get(view))) {
                                return;
                            }
                        }
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private Bitmap load(String url) {
        Bitmap bitmap = memory.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        File dir;
        // Reads the folder under the same lock init writes it with, so a concurrent init is seen
        // whole.
        synchronized (this) {
            dir = diskDir;
        }
        try {
            // The file name is the hash of the URL, so the same URL always maps to the same file.
            File file = dir == null ? null : new File(dir, HashUtils.hash(url));
            if (file != null && file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
            // Downloads when there is no disk copy or when the disk copy did not decode.
            if (bitmap == null) {
                byte[] bytes = download(url);
                // decodeByteArray returns null for data it cannot read, and then nothing is
                // written to disk.
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null && file != null) {
                    OutputStream out = new FileOutputStream(file);
                    out.write(bytes);
                    out.close();
                    // Trims the folder after every new file is written.
                    trimDisk(dir);
                }
            }
        } catch (Exception e) {
            // Any network, file or decode exception is only logged, and the method goes on to
            // return whatever bitmap it has, possibly null.
            AdLog.warn("image %s not loaded: %s", url, e);
        }
        if (bitmap != null) {
            // Bitmaps decoded from disk are also put into memory, so the next request skips the
            // file.
            memory.put(url, bitmap);
        }
        return bitmap;
    }

    private static byte[] download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            // Reads the whole body into memory; the finally block disconnects whether or not the
            // read succeeds.
            return AdRequestTask.readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Deletes the oldest files until the folder fits the disk cache size.
     */
    private void trimDisk(File dir) {
        // listFiles returns null when the folder is missing or cannot be read, and then nothing is
        // trimmed.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        // Sorts oldest first and deletes until the total fits. For example, files of 300, 200 and
        // 100 bytes with a limit of 350 give a total of 600; deleting the 300-byte file leaves
        // 300, which fits. With a limit of 0, every file is deleted.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length && total > diskCacheSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
