/*
 * Public handle for loading and showing a video ad in one slot. load and loadTargetProvider ask
 * AdLoader for a response, LoadCallback turns that response into a loader stored in chain, and
 * VideoEventListener updates the ready, loading and showing flags and forwards events to the app
 * listener. A three-minute timeout on a main-looper Handler clears loading if no result comes
 * back. show posts ShowTask to the main thread, and onDestroy resets everything.
 */
package com.evlara.android.videoad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evlara.android.AdError;
import com.evlara.android.common.log.AdLog;
import com.evlara.android.common.network.NetworkUtils;
import com.evlara.android.mediation.VideoProviderAdapter;
import com.evlara.android.net.client.report.ReportBuilder;
import com.evlara.android.request.AdLoader;
import com.evlara.android.request.AdResponseListener;
import com.evlara.android.track.InterstitialAdController;
import com.evlara.android.util.StringConstants;
import com.evlara.android.videoad.loader.VideoAdCallback;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class EvlaraVideoAd {

    private String slotId;

    /**
     * May be null; every forward to it checks for null first.
     */
    EvlaraVideoAdListener listener;

    /**
     * Replaced on each load and destroyed on reload, on close and in onDestroy.
     */
    InterstitialAdController chain;

    private AdResponseListener loadCallback = new LoadCallback(this);

    /**
     * Set on load success and read by getPlatform.
     */
    VideoProviderAdapter provider;

    VideoAdCallback eventListener = new VideoEventListener(this);

    /**
     * True from load success until show, start, reward, close, failure or onDestroy.
     */
    final AtomicBoolean ready;

    /**
     * Blocks a second load; cleared by success, failure, the timeout or onDestroy.
     */
    final AtomicBoolean loading;

    /**
     * Set by onShow and cleared by onClose or onDestroy; load is refused while it is true.
     */
    final AtomicBoolean showing;

    Runnable timeoutTask = new TimeoutTask(this);

    /**
     * Bound to the main looper, so the timeout and ShowTask run on the main thread whatever thread
     * calls load or show.
     */
    final Handler handler;

    Context context;

    public EvlaraVideoAd(Activity context, String slotId) {
        this.context = context;
        this.slotId = slotId;
        this.ready = new AtomicBoolean(false);
        this.loading = new AtomicBoolean(false);
        this.showing = new AtomicBoolean(false);
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Reports with type 6, the error's code and message, and the slot id as mark.
     */
    final void reportError(AdError adError) {
        new ReportBuilder()
                .setType(6)
                .setStatus(adError.getCode())
                .setExtra(adError.getMessage())
                .setMark(this.slotId)
                .build()
                .send(this.context);
    }

    public String getPlatform() {
        // Returns an empty string before the first success and after load clears provider.
        return provider != null ? provider.getPlatformName() : "";
    }

    public boolean isReady() {
        return this.ready.get();
    }

    public void load() {
        try {
            if (this.loading.get() || this.showing.get()) {
                AdLog.warn(VideoLogMessages.alreadyLoading());
                return;
            }

            AdLog.info(VideoLogMessages.loadStarted());
            this.loading.compareAndSet(false, true);
            // 3 minutes is 180000 ms. It is posted before the network check, so the
            // network-failure path removes it again through onLoadFail.
            this.handler.postDelayed(this.timeoutTask, TimeUnit.MINUTES.toMillis(3));

            if (this.provider != null) {
                // Clearing provider makes getPlatform return an empty string while a reload is
                // running.
                this.provider = null;
            }
            if (this.chain != null) {
                this.chain.destroy();
                this.chain = null;
            }

            // onLoadFail clears loading and ready, removes the timeout and notifies the listener.
            if (!NetworkUtils.isNetworkAvailable(this.context)) {
                this.eventListener.onLoadFail(AdError.NETWORK_NOT_AVAILABLE);
                return;
            }

            // The response or failure arrives at LoadCallback.
            new AdLoader(this.loadCallback).load(this.context, StringConstants.getVideoAdType(), this.slotId);
        } catch (Exception exc) {

        }
    }

    /**
     * Same steps as load except that providerName is passed to AdLoader and provider is not
     * cleared.
     */
    public void loadTargetProvider(String providerName) {
        try {
            if (this.loading.get() || this.showing.get()) {
                AdLog.warn(VideoLogMessages.alreadyLoading());
                return;
            }

            AdLog.info(VideoLogMessages.loadStarted());
            this.loading.compareAndSet(false, true);
            this.handler.postDelayed(this.timeoutTask, TimeUnit.MINUTES.toMillis(3));

            if (this.chain != null) {
                this.chain.destroy();
                this.chain = null;
            }

            if (!NetworkUtils.isNetworkAvailable(this.context)) {
                this.eventListener.onLoadFail(AdError.NETWORK_NOT_AVAILABLE);
                return;
            }

            new AdLoader(this.loadCallback).loadForProvider(this.context, StringConstants.getVideoAdType(), this.slotId, providerName);
        } catch (Exception exc) {

        }
    }

    /**
     * Drops the chain and the pending timeout and clears all three flags.
     */
    public void onDestroy() {
        this.provider = null;
        this.handler.removeCallbacks(this.timeoutTask);
        if (this.chain != null) {
            this.chain.destroy();
            this.chain = null;
        }
        if (this.loading != null) {
            this.loading.set(false);
        }
        if (this.showing != null) {
            this.showing.set(false);
        }
        if (this.ready != null) {
            this.ready.set(false);
        }
    }

    /**
     * Does nothing when no chain exists.
     */
    public void onPause() {
        if (this.chain != null) {
            this.chain.pause();
        }
    }

    public void onResume() {
        if (this.chain != null) {
            this.chain.resume();
        }
    }



    public void setListener(EvlaraVideoAdListener videoAdListener) {
        this.listener = videoAdListener;
    }

    public void show() {
        try {
            // ShowTask reads chain when it runs, not at this call; ready is not checked.
            this.handler.post(new ShowTask(this));
        } catch (Exception exc) {

        }
    }
}
