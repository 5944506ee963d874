package com.evlara.android.appwall.icons;

import android.content.Context;

import com.evlara.android.report2.model.LoadResult;
import com.evlara.android.request.AdWrapper;

import java.util.List;

/**
 * Runs on EvlaraStoreAd.sTrackPool. It resolves the click URLs without opening anything and stores
 * the result on each wrapper.
 */
final class TrackTask implements Runnable {

    final Context context;

    final List<AdWrapper> trackItems;
    final List<LoadResult> adItems;

    /**
     * Note the order: adItems comes before trackItems.
     */
    TrackTask(Context context, List<LoadResult> adItems, List<AdWrapper> trackItems) {
        this.context = context;
        this.trackItems = trackItems;
        this.adItems = adItems;
    }

    @Override
    public void run() {
        new UrlRedirectLoader(context, adItems, trackItems, UrlRedirectLoader.MODE_MULTI, new TrackCallback(this)).start();
    }
}
