/*
 * Receives the result of an app wall load from AdLoadCallback.
 */
package com.evlara.android.appwall;

import com.evlara.android.AdError;

public interface StoreAdLoadListener {

    void onLoadSuccess();

    void onLoadFailed(AdError error);
}
