package com.evlara.android.videoad.core;

/**
 * Events of the video engine (VideoAdController).
 */
public interface AdEventListener {

    /**
     * Playback progress, as "interstitial.progress.20%" up to 80%.
     */
    void onEvent(String event);

    void onLoadSuccess();

    void onLoadFail(int code, String message);

    void onShow();

    void onClose();

    void onClick();

    void onReward();
}
