package com.evlara.android.appwall.load;

import com.evlara.android.AdError;
import com.evlara.android.util.StringConstants;
import com.evlara.android.appwall.icons.LoadCallback;
import com.evlara.android.common.log.AdLog;
import com.evlara.android.request.AdWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs each event and forwards it to the owner's AppWallLoadCallback.
 */
class InternalListener extends LoadCallback {

    final AppWallLoader owner;

    InternalListener(AppWallLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onFailed(AdError error) {
        AdLog.error(StringConstants.loadFailedMessage());
        owner.callback.onError(error);
    }

    @Override
    public void onLoaded(AdWrapper item) {
        // The base class runs before the owner is notified.
        super.onLoaded(item);
        AdLog.info(StringConstants.adLoadedMessage());
        owner.callback.onAdLoaded(item);
    }

    @Override
    public void onLoadedList(List<AdWrapper> items) {
        // A copy of the owner's list is handed over, so a later start() leaves what the callback
        // holds alone.
        owner.ads.clear();
        owner.ads.addAll(items);
        owner.callback.onAdsLoaded(new ArrayList<AdWrapper>(owner.ads));
        owner.callback.onLoadFinished();
        AdLog.info(StringConstants.adsLoadedMessage());
    }
}
