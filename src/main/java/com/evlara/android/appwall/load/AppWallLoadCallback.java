package com.evlara.android.appwall.load;

import com.evlara.android.AdError;
import com.evlara.android.request.AdWrapper;

import java.util.List;

/**
 * For a list load, onAdsLoaded is called, then onLoadFinished.
 */
public interface AppWallLoadCallback {

    void onAdLoaded(AdWrapper item);

    void onAdsLoaded(List<AdWrapper> items);

    void onError(AdError error);

    void onStart();

    void onLoadFinished();
}
