package com.evlara.android.appwall.icons;

import android.content.Context;

import com.evlara.android.report2.model.LoadResult;
import com.evlara.android.request.AdWrapper;

import java.util.List;

/**
 * Same as TrackTask, but used for a user click. The listener is told when loading ends, and the
 * link is opened.
 */
final class TrackWithListenerTask implements Runnable {
    final Context context;
    final List<LoadResult> requests;
    final List<AdWrapper> originItems;
    final ActivityListener listener;

    TrackWithListenerTask(Context context, List<LoadResult> requests, List<AdWrapper> originItems, ActivityListener listener) {
        this.context = context;
        this.originItems = originItems;
        this.requests = requests;
        this.listener = listener;
    }

    @Override
    public void run() {
        new UrlRedirectLoader(context, requests, originItems, UrlRedirectLoader.MODE_MULTI, new TrackWithListenerCallback(this)).start();
    }
}
