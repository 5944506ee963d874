package com.evlara.android.mediation;

public interface NativeProviderListener {

    void onClick(ProviderInfo providerInfo, NativeProviderAdapter adapter);

    void onImpress(ProviderInfo providerInfo, NativeProviderAdapter adapter);

    void onLoadFail(ProviderInfo providerInfo, NativeProviderAdapter adapter, int errorCode, String errorCause);

    void onLoadSuccess(ProviderInfo providerInfo, NativeProviderAdapter adapter);
}
