package com.evlara.android.nativead.loader;

import com.evlara.android.AdError;
import com.evlara.android.mediation.NativeProviderAdapter;

/**
 * The app's callback for NativeProviderChain.
 */
public interface NativeLoadCallback {

    void onLoadSuccess(NativeProviderAdapter adapter);

    void onLoadFail(AdError error);

    void onClick();

    void onImpress();
}
