package com.evlara.android.appwall.icons;

import com.evlara.android.AdError;
import com.evlara.android.request.AdWrapper;

import java.util.List;

/**
 * Hears the result of an app-wall provider request.
 */
public abstract class LoadCallback {

    public void onFailed(AdError error) {
    }

    public void onLoaded(AdWrapper item) {
    }

    public void onLoadedList(List<AdWrapper> items) {
    }
}
