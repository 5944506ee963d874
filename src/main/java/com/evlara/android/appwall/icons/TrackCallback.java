package com.evlara.android.appwall.icons;

import com.evlara.android.report2.ReportListener;
import com.evlara.android.report2.model.LoadResult;
import com.evlara.android.request.AdWrapper;

/**
 * Stores a resolved link on each wrapper so that a later click can open it directly.
 */
class TrackCallback implements ReportListener {

    final TrackTask task;

    TrackCallback(TrackTask task) {
        this.task = task;
    }

    @Override
    public void onResult(LoadResult result, Object markObject) {
        if (markObject != null) {
            if (result.redirectUrl != null && markObject instanceof AdWrapper) {
                AdWrapper item = (AdWrapper) markObject;
                TrackHelper.applyReferrer(item, result.redirectUrl);
            }
        }
    }

    @Override
    public void onResultObject(Object markObject) {
        if (markObject != null && markObject instanceof AdWrapper) {
            AdWrapper item = (AdWrapper) markObject;
            item.setPlatform(TrackHelper.trackPrefix + item.getPackageName());
            TrackHelper.reportClickSynced(task.context, item);
        }
    }
}
