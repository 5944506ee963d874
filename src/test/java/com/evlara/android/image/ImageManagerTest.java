/*
 * Runs the ImageManager singleton under Robolectric against a loopback HTTP server that draws a
 * square PNG for each request and records its path. One test reads private fields by reflection to
 * check the sizes and location of the memory and disk caches. It then shows that a URL is
 * downloaded once, served next from memory with no wait, and then from disk after the memory cache
 * is rebuilt. The other test shows that a view given two URLs in a row keeps only the last one's
 * bitmap. SpyView records every bitmap set and whether it arrived off the main thread.
 */
package com.evlara.android.image;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.evlara.android.TestSupport;
import com.evlara.android.common.image.ImageManager;
import com.evlara.android.core.util.crypto.HashUtils;
import com.evlara.android.util.CacheInitializer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ImageManager images = ImageManager.getInstance();
    /**
     * The server thread appends while the test thread reads, so a copy-on-write list lets both
     * touch it without locking.
     */
    private final List<String> downloads = new CopyOnWriteArrayList<>();
    private HttpServer local;
    private String base;

    /** Records the width of each bitmap set on it, and whether any was set off the main thread. */
    static class SpyView extends ImageView {
        final List<Integer> widths = new ArrayList<>();
        /**
         * Set through "|=", so one call off the main thread keeps it true even if later calls are
         * on it.
         */
        boolean offMain;

        SpyView() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void setImageBitmap(Bitmap bm) {
            // Looper.myLooper() is null on a thread without a looper, which also differs from the
            // main looper and counts as off-main.
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            widths.add(bm.getWidth());
            super.setImageBitmap(bm);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Serves a w x w PNG for "?w=<w>" and counts the downloads.
        local = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        local.createContext("/", ex -> {
            downloads.add(ex.getRequestURI().getPath());
            // The query must be exactly "w=<n>": "w=12" becomes 12 after dropping two characters.
            // Any other shape makes the handler throw and no image is served.
            int w = Integer.parseInt(ex.getRequestURI().getQuery().substring(2));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // A blank RGB image whose width and height both equal w, so width alone identifies
            // which URL a view received.
            ImageIO.write(new BufferedImage(w, w, BufferedImage.TYPE_INT_RGB), "png", png);
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        local.start();
        // A random path segment makes every URL new for this test, so entries cached on disk under
        // the same folder by earlier tests cannot match.
        base = "http://127.0.0.1:" + local.getAddress().getPort() + "/" + UUID.randomUUID();
        CacheInitializer.init(app);
    }

    @After
    public void tearDown() {
        local.stop(0);
    }

    /**
     * Reads a private ImageManager field by name from the shared singleton. Renaming the field
     * breaks the lookup with NoSuchFieldException.
     */
    private Object field(String name) throws Exception {
        Field f = ImageManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(images);
    }

    @Test
    public void displayedImageIsDownloadedOnceAndCached() throws Exception {
        // 8 * 1024 * 1024 = 8388608, the maximum size of the memory LruCache. The disk limit below
        // must be a long, 16777216.
        assertEquals(8 * 1024 * 1024, ((LruCache<?, ?>) field("memory")).maxSize());
        assertEquals(16L * 1024 * 1024, field("diskCacheSize"));
        File dir = (File) field("diskDir");
        assertEquals(app.getCacheDir(), dir.getParentFile());

        String url = base + "/a.png?w=12";
        SpyView view = new SpyView();
        images.displayImage(view, url);
        // The first display needs a download, so the bitmap arrives later and the test polls for
        // it.
        TestSupport.waitFor(() -> !view.widths.isEmpty());
        assertEquals(Collections.singletonList(12), view.widths);
        assertFalse(view.offMain);
        // The disk file is named by the hash of the full URL, query string included.
        assertTrue(new File(dir, HashUtils.hash(url)).isFile());

        SpyView fromMemory = new SpyView();
        images.displayImage(fromMemory, url);
        // No wait here: a memory hit sets the bitmap inside the displayImage call itself.
        assertEquals(Collections.singletonList(12), fromMemory.widths);

        CacheInitializer.init(app); // a fresh memory cache over the same folder
        SpyView fromDisk = new SpyView();
        images.displayImage(fromDisk, url);
        // A disk read is asynchronous again, so this display has to be polled like the first one.
        TestSupport.waitFor(() -> !fromDisk.widths.isEmpty());
        assertEquals(Collections.singletonList(12), fromDisk.widths);
        // Three displays but one download: the second came from memory and the third from the disk
        // file.
        assertEquals(1, downloads.size());
    }

    @Test
    public void recycledViewShowsOnlyItsLastUrl() throws Exception {
        SpyView view = new SpyView();
        images.displayImage(view, base + "/a.png?w=10");
        // Called on the same view before the first download has finished.
        images.displayImage(view, base + "/b.png?w=20");
        TestSupport.waitFor(() -> !view.widths.isEmpty());
        // Both URLs are still fetched. Only the 20-pixel bitmap reaches the view, so the 10-pixel
        // result is never applied to it.
        assertEquals(2, downloads.size());
        assertEquals(Collections.singletonList(20), view.widths);
    }
}
