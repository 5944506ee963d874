package com.evlara.android.mediation;

public interface VideoProviderListener {

    void onClick(ProviderInfo providerInfo, VideoProviderAdapter adapter);

    void onClose(ProviderInfo providerInfo, VideoProviderAdapter adapter);

    void onLoadFail(ProviderInfo providerInfo, VideoProviderAdapter adapter, int errorCode, String errorMessage);

    void onLoadSuccess(ProviderInfo providerInfo, VideoProviderAdapter adapter);

    void onShow(ProviderInfo providerInfo, VideoProviderAdapter adapter);

    void onVideoEnd(ProviderInfo providerInfo, VideoProviderAdapter adapter);

    void onVideoReward(ProviderInfo providerInfo, VideoProviderAdapter adapter, VideoReward reward);

    void onVideoStart(ProviderInfo providerInfo, VideoProviderAdapter adapter);
}
