/*
 * Public entry point for the app wall: load() starts one AppWallLoader at a time, its callback
 * fills a static ad list, and show() opens StoreActivity once that list is non-empty and nothing
 * is showing. The ad list, tracking executor, loading flag and showing flag are static, so every
 * instance and StoreActivity share them. StoreActivity resets all of them through clearAds when it
 * is destroyed, so each show needs a new load() first.
 */
package com.evlara.android.appwall;

import android.content.Context;

import com.evlara.android.appwall.load.AppWallLoader;
import com.evlara.android.common.log.AdLog;
import com.evlara.android.util.StringConstants;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EvlaraStoreAd {

    private String slotId;
    private AppWallLoader adLoader;
    Context context;
    StoreAdLoadListener loadListener;
    static List ads;
    public static ExecutorService sTrackPool;
    /**
     * Guards load() from just before start() until the callback reports an error or success.
     */
    static boolean loading = false;
    public static boolean isShowing = false;

    public EvlaraStoreAd(Context context, String slotId) {
        this.context = context.getApplicationContext();
        this.slotId = slotId;
    }


    /**
     * Called from StoreActivity.onDestroy; it leaves isReady() false until another load fills the
     * list again.
     */
    static void clearAds() {
        if (ads != null) {
            ads.clear();
        }
        if (sTrackPool != null) {
            sTrackPool.shutdown();
        }
        sTrackPool = null;
        ads = null;
        loading = false;
        isShowing = false;
        System.gc();
    }

    private void prepareAds() {
        if (sTrackPool == null) {
            sTrackPool = Executors.newSingleThreadExecutor();
        }
        if (ads == null) {
            ads = new CopyOnWriteArrayList();
        }
        System.gc();
    }

    public boolean isReady() {
        return (ads != null && !ads.isEmpty()) && !isShowing;
    }

    public void load() {
        if (!loading) {
            prepareAds();
            adLoader = new AppWallLoader(context, slotId, new AdLoadCallback(this));
            // Set before start so that a failure start reports at once can clear it.
            loading = true;
            adLoader.start();
            isShowing = false;
        }
    }

    /**
     * Unlike clearAds, this stops the executor with shutdownNow and also drops this instance's
     * context and listener, so a later show() would pass a null context to StoreActivity.
     */
    public void onDestroy() {
        if (sTrackPool != null) {
            sTrackPool.shutdownNow();
        }
        context = null;
        slotId = null;
        loadListener = null;
        adLoader = null;
        ads = null;
        loading = false;
        isShowing = false;
        sTrackPool = null;
        System.gc();
    }

    public void setAdListener(StoreAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void show() {
        this.show("");
    }

    public void show(String title) {
        if (isShowing) {
            AdLog.warn(StringConstants.decodeStringJ());
            return;
        }
        if (!isReady()) {
            AdLog.warn(StringConstants.wallNotReadyMessage());
            return;
        }
        isShowing = true;
        StoreActivity.startActivity(context,title);
    }

}
