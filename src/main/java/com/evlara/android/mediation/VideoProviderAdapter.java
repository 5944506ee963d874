package com.evlara.android.mediation;

import android.content.Context;

/**
 * Base of a video provider's adapter. load stores the provider; a subclass loads
 * and shows its ad and tells the listener through the provider* calls.
 */
public abstract class VideoProviderAdapter {

    private ProviderInfo providerInfo;
    private VideoProviderListener listener;

    public void load(Context context, ProviderInfo providerInfo) {
        this.providerInfo = providerInfo;
    }

    public abstract void show();

    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();

    public abstract String getProviderSdkVersion();

    public abstract String getAdapterVersion();

    public void setProviderListener(VideoProviderListener listener) {
        this.listener = listener;
    }

    public ProviderInfo getProviderInfo() {
        return providerInfo;
    }

    public String getPlatformName() {
        return providerInfo != null ? providerInfo.getPlatform() : "";
    }

    public void providerLoadSuccess() {
        if (listener != null) {
            listener.onLoadSuccess(providerInfo, this);
        }
    }

    public void providerLoadFail(int code, String message) {
        if (listener != null) {
            listener.onLoadFail(providerInfo, this, code, message);
        }
    }

    public void providerShowSuccess() {
        if (listener != null) {
            listener.onShow(providerInfo, this);
        }
    }

    public void providerOnVideoStart() {
        if (listener != null) {
            listener.onVideoStart(providerInfo, this);
        }
    }

    public void providerOnClick() {
        if (listener != null) {
            listener.onClick(providerInfo, this);
        }
    }

    public void providerOnClose() {
        if (listener != null) {
            listener.onClose(providerInfo, this);
        }
    }

    public void providerOnVideoReward(VideoReward reward) {
        if (listener != null) {
            listener.onVideoReward(providerInfo, this, reward);
        }
    }
}
