package com.evlara.android.appwall.icons;

import com.evlara.android.common.url.UrlOpener;
import com.evlara.android.report2.ReportListener;
import com.evlara.android.report2.model.LoadResult;
import com.evlara.android.request.AdWrapper;

/**
 * The listener is told loading has ended before any URL opens. This happens in both paths, even if
 * nothing is opened.
 */
class TrackWithListenerCallback implements ReportListener {

    final TrackWithListenerTask task;

    TrackWithListenerCallback(TrackWithListenerTask task) {
        this.task = task;
    }

    @Override
    public void onResult(LoadResult result, Object markObject) {
        if (task.listener != null) {
            task.listener.onLoadFinished();
        }
        if (markObject != null) {
            if (result.redirectUrl != null && markObject instanceof AdWrapper) {
                AdWrapper item = (AdWrapper) markObject;
                TrackHelper.applyReferrer(item, result.redirectUrl);
                // Opens the link that applyReferrer just set: either the redirect itself or the
                // rebuilt store link.
                UrlOpener.open(task.context, item.getPlatform());
            }
        }
    }

    @Override
    public void onResultObject(Object markObject) {

        if (task.listener != null) {
            task.listener.onLoadFinished();
        }
        if (markObject != null && markObject instanceof AdWrapper) {
            AdWrapper item = (AdWrapper) markObject;
            // Sets the link before reporting and opening, so both see the fallback link.
            item.setPlatform(TrackHelper.trackPrefix + item.getPackageName());
            TrackHelper.reportClickSynced(task.context, item);
            UrlOpener.open(task.context, item.getPlatform());
        }
    }
}
