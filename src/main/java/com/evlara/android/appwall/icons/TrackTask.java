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

    final List<AdWrapper> originItems;
    final List<LoadResult> requests;

    /**
     * Note the order: requests come before originItems.
     */
    TrackTask(Context context, List<LoadResult> requests, List<AdWrapper> originItems) {
        this.context = context;
        this.originItems = originItems;
        this.requests = requests;
    }

    @Override
    public void run() {
        new UrlRedirectLoader(context, requests, originItems, UrlRedirectLoader.MODE_MULTI, new TrackCallback(this)).start();
    }
}
