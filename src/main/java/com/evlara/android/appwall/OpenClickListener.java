package com.evlara.android.appwall;

import android.view.View;

import com.evlara.android.appwall.icons.TrackHelper;
import com.evlara.android.request.AdWrapper;

/**
 * The hero image: a tap sends the click report for the first position and opens the ad.
 */
class OpenClickListener implements View.OnClickListener {

    final StoreActivity activity;
    final AdWrapper ad;

    OpenClickListener(StoreActivity activity, AdWrapper ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        TrackHelper.reportClickWithCode(activity, ad.getProviderInfo(), ad.getPackageName(), 13, 1);
        activity.openAd(ad);
    }
}
