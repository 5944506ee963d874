/*
 * Relays app wall loader events into the shared static state of an EvlaraStoreAd and on to its
 * listener. The ad list arrives through onAdsLoaded, which replaces its contents and starts
 * tracking. Then onAdLoaded, or onLoadFinished, reports success and sends the first-ad report over
 * that list. onError only clears the loading flag and reports the failure.
 */
package com.evlara.android.appwall;

import com.evlara.android.AdError;
import com.evlara.android.appwall.icons.TrackHelper;
import com.evlara.android.appwall.load.AppWallLoadCallback;
import com.evlara.android.request.AdWrapper;

import java.util.LinkedList;
import java.util.List;

class AdLoadCallback implements AppWallLoadCallback {
    final EvlaraStoreAd storeAd;

    AdLoadCallback(EvlaraStoreAd ad) {
        this.storeAd = ad;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(AdError error) {
        // Clearing the shared flag first lets the listener's load() start a new request.
        storeAd.loading = false;
        if(storeAd.loadListener != null){
            storeAd.loadListener.onLoadFailed(error);
        }

    }

    @Override
    public void onAdLoaded(AdWrapper ad) {
        // Success reaches the listener while loading is still true, so a load() call made from
        // onLoadSuccess is ignored.
        if(storeAd.loadListener != null){
            storeAd.loadListener.onLoadSuccess();
        }
        storeAd.loading = false;
        if(storeAd.ads != null && !storeAd.ads.isEmpty()){
            String joinName = TrackHelper.joinNames(storeAd.ads, true);
            TrackHelper.reportFirst(storeAd.context, storeAd.ads, joinName, 0);
        }
    }

    @Override
    public void onAdsLoaded(List ad) {
        // An existing list is reused, so the CopyOnWriteArrayList made by prepareAds keeps its
        // type; a LinkedList is only created when the list is null.
        if (storeAd.ads == null) {
            storeAd.ads = new LinkedList();
        } else {
            storeAd.ads.clear();
        }
        storeAd.ads.addAll(ad);
        if (storeAd.ads != null && !storeAd.ads.isEmpty()) {
            TrackHelper.trackAll(storeAd.context, storeAd.ads);
        }
    }

    @Override
    public void onLoadFinished() {
        // Passes null, which is harmless because onAdLoaded never reads its argument.
        onAdLoaded(null);
    }
}
