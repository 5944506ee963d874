/*
 * Shared by EvlaraVideoAd's network-failure path, LoadCallback and both loaders. Success and
 * failure cancel the pending timeout, and close drops the chain.
 */
package com.evlara.android.videoad;

import com.evlara.android.AdError;
import com.evlara.android.common.log.AdLog;
import com.evlara.android.mediation.VideoProviderAdapter;
import com.evlara.android.videoad.loader.VideoAdCallback;

/**
 * Keeps EvlaraVideoAd's flags in step with provider events, then forwards each event to the app
 * listener when one is set.
 */
class VideoEventListener implements VideoAdCallback {
    final EvlaraVideoAd videoAd;

    VideoEventListener(EvlaraVideoAd videoAd) {
        this.videoAd = videoAd;
    }

    public void onLoadFail(AdError adError) {
        // Removing the timeout stops the stale task from firing later and clearing loading in the
        // middle of a following load.
        this.videoAd.loading.compareAndSet(true, false);
        this.videoAd.ready.set(false);
        this.videoAd.handler.removeCallbacks(this.videoAd.timeoutTask);
        if (this.videoAd.listener != null) {
            this.videoAd.listener.onVideoLoadFailed(this.videoAd, adError);
        }
    }

    public void onLoadSuccess(VideoProviderAdapter videoProviderAdapter) {
        this.videoAd.loading.compareAndSet(true, false);
        this.videoAd.ready.compareAndSet(false, true);
        this.videoAd.handler.removeCallbacks(this.videoAd.timeoutTask);
        if (videoProviderAdapter != null) {
            AdLog.info(VideoLogMessages.adLoaded(), videoProviderAdapter.getPlatformName());
            // A null adapter still marks the ad ready and notifies the app, but provider keeps its
            // previous value.
            this.videoAd.provider = videoProviderAdapter;
        }
        if (this.videoAd.listener != null) {
            this.videoAd.listener.onVideoLoaded(this.videoAd);
        }
    }

    public void onShow() {
        this.videoAd.showing.compareAndSet(false, true);
        // Clearing ready means isReady is false as soon as the ad is shown.
        this.videoAd.ready.set(false);
        if (this.videoAd.listener != null) {
            this.videoAd.listener.onVideoShow(this.videoAd);
        }
    }

    public void onVideoStart() {
        this.videoAd.ready.set(false);
        if (this.videoAd.listener != null) {
            this.videoAd.listener.onVideoStarted(this.videoAd);
        }
    }

    /**
     * The end of the video changes no flag and forwards nothing.
     */
    public void onVideoEnd() {
    }

    public void onClick() {
        if (this.videoAd.listener != null) {
            this.videoAd.listener.onVideoClick(this.videoAd);
        }
    }

    public void onClose() {
        this.videoAd.showing.compareAndSet(true, false);
        this.videoAd.ready.set(false);
        // With chain dropped, a later show only logs an error until the next load, and the cleared
        // showing flag lets load run again.
        if (this.videoAd.chain != null) {
            this.videoAd.chain.destroy();
            this.videoAd.chain = null;
        }
        if (this.videoAd.listener != null) {
            this.videoAd.listener.onVideoClosed(this.videoAd);
        }
    }

    public void onVideoReward(EvlaraVideoAdReward reward) {
        // A reward also clears ready.
        this.videoAd.ready.set(false);
        if (this.videoAd.listener != null) {
            this.videoAd.listener.onVideoRewarded(this.videoAd, reward);
        }
    }
}
