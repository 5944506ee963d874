/*
 * Loads a video ad by starting all queued providers in one pass, without waiting for results. Each
 * adapter is wired to one shared ManagerProviderListener, which stores successes in loadedAdapters
 * by platform, raises the loaded flag on the first success and counts failures against the queue
 * size. The queue is only iterated, never emptied, so it also fixes the order in which show picks
 * a loaded adapter.
 */
package com.evlara.android.videoad.loader;

import android.content.Context;

import com.evlara.android.AdError;
import com.evlara.android.EvlaraSdk;
import com.evlara.android.common.log.AdLog;
import com.evlara.android.request.AdResponse;
import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.mediation.VideoProviderAdapter;
import com.evlara.android.mediation.VideoProviderListener;
import com.evlara.android.track.AdapterFactory;
import com.evlara.android.track.InterstitialAdController;
import com.evlara.android.track.ProviderReporter;
import com.evlara.android.util.StringConstants;
import com.evlara.android.videoad.adapter.VideoAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoAdManager implements InterstitialAdController {

    Context context;
    Queue pending;
    VideoAdCallback callback;
    private VideoProviderListener listener = new ManagerProviderListener(this);
    /**
     * Maps each platform to its loaded adapter; filled by the listener and cleared on destroy.
     */
    Map loadedAdapters;
    private VideoProviderAdapter currentAdapter;
    /**
     * Set by the first successful load; from then on, failures are no longer counted.
     */
    final AtomicBoolean loaded;
    /**
     * Counts failures before the first success; reaching the queue size reports NO_ADAPTERS.
     */
    final AtomicInteger failCount;

    public VideoAdManager(Context context, AdResponse response, VideoAdCallback callback) {
        this.context = context;
        this.callback = callback;
        this.pending = new LinkedList(response.getProviders());
        this.loadedAdapters = new HashMap();
        this.loaded = new AtomicBoolean(false);
        this.failCount = new AtomicInteger(0);
    }

    @Override
    public void load() {
        // An empty queue reports NO_ADAPTERS at once, without starting anything.
        if (pending != null && !pending.isEmpty()) {
            Iterator it = pending.iterator();
            while (it.hasNext()) {
                ProviderInfo pinfo = (ProviderInfo) it.next();
                // Only video-type providers are accepted here
                int adType = pinfo.getAdType();
                if (adType == StringConstants.getVideoAdType()) {
                    String adapterName = pinfo.getAdapterName();
                    VideoProviderAdapter adapter = AdapterFactory
                            .create(adapterName, VideoProviderAdapter.class);
                    // An adapter the factory cannot create fails with code 103 through the
                    // listener, counting toward the failure threshold, and the loop moves on.
                    if (adapter == null) {
                        listener.onLoadFail(pinfo, null, 103,
                                String.format(StringConstants.invalidAdapterFormat(), String.valueOf(adapterName)));
                        continue;
                    }
                    adapter.setProviderListener(listener);
                    AdLog.info(StringConstants.loadingAdapterMessage(),
                            pinfo.getPlatform());
                    // The global volume is copied into the provider parameters as a string before
                    // load, where VideoAdapter.load parses it.
                    if (EvlaraSdk.get("Volume") != null) {
                        String sound = String.valueOf(EvlaraSdk.get("Volume"));
                        pinfo.getParams().put("Volume", sound);
                    }
                    adapter.load(context, pinfo);
                    if (!(adapter instanceof VideoAdapter)) {
                        ProviderReporter.reportRequest(context, pinfo);
                    }
                } else {
                    // A provider of another type stops the loop with AD_TYPE_ERROR; adapters
                    // started earlier in the loop keep loading and may still report success.
                    AdLog.error(StringConstants.adTypeErrorMessage());
                    if (callback != null) {
                        callback.onLoadFail(AdError.AD_TYPE_ERROR);
                    }
                    return;
                }
            }
        } else {
            AdLog.error(StringConstants.noAdaptersMessage());
            if (callback != null) {
                callback.onLoadFail(AdError.NO_ADAPTERS);
            }
        }
    }

    @Override
    public void show() {
        // Nothing is shown until at least one adapter has loaded.
        if (loadedAdapters != null && !loadedAdapters.isEmpty() && pending != null && !pending.isEmpty()) {
            // Show the first provider, in queue order, that has finished loading
            Iterator it = pending.iterator();
            while (it.hasNext()) {
                ProviderInfo pinfo = (ProviderInfo) it.next();
                // With queue A, B, C where only C has loaded, A and B return null and C is shown;
                // currentAdapter is left null if no queued platform has loaded.
                currentAdapter = (VideoProviderAdapter) loadedAdapters.get(pinfo.getPlatform());
                if (currentAdapter != null) {
                    currentAdapter.show();
                    if (!(currentAdapter instanceof VideoAdapter)) {
                        ProviderReporter
                                .reportResponse(context, currentAdapter.getProviderInfo());
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void resume() {
        if (currentAdapter != null) {
            currentAdapter.resume();
        }
    }

    @Override
    public void pause() {
        if (currentAdapter != null) {
            currentAdapter.pause();
        }
    }

    @Override
    public void destroy() {

        if (currentAdapter != null) {
            currentAdapter.destroy();
        }

        // Every adapter that loaded is destroyed, not only the one that was shown, and forgotten.
        if (loadedAdapters != null && !loadedAdapters.isEmpty()) {
            Iterator it = loadedAdapters.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                VideoProviderAdapter adapter = (VideoProviderAdapter) entry.getValue();
                // The shown adapter is skipped here because it was already destroyed above.
                if (adapter != null && adapter != currentAdapter) {
                    adapter.destroy();
                }
            }
            loadedAdapters.clear();
        }
        currentAdapter = null;
    }
}
