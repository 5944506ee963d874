package com.evlara.android.appwall.load;

import com.evlara.android.AdError;
import com.evlara.android.appwall.request.ProviderRequest;
import com.evlara.android.request.AdResponse;
import com.evlara.android.request.AdResponseListener;

/**
 * Turns the raw fetch response into adListener calls. For code 0 this happens through
 * ProviderRequest.
 */
class LoadCallbackAdapter implements AdResponseListener {

    final AppWallLoader owner;

    LoadCallbackAdapter(AppWallLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int errorCode, String message) {
        // The flag is cleared first, so loadAds can start again before the failure is delivered.
        owner.loading.compareAndSet(true, false);
        AdError error = new AdError(errorCode, message);
        if (owner.adListener != null) {
            owner.adListener.onFailed(error);
        }
    }

    @Override
    public void onResponse(AdResponse response) {
        owner.loading.compareAndSet(true, false);
        // Only code 0 counts as success. Any other code is passed to adListener and also reported,
        // while transport errors in onError are not reported.
        if (response.getCode() == 0) {
            try {
                owner.providerRequest = new ProviderRequest(owner.context, response, owner.adListener);
                owner.providerRequest.load();
            } catch (Exception e) {
                owner.adListener.onFailed(new AdError(AdError.RESPONSE_NULL.getCode(), String.valueOf(e)));
            }
        } else {
            AdError error = new AdError(response.getCode(), response.getMessage());
            if (owner.adListener != null) {
                owner.adListener.onFailed(error);
            }
            owner.reportError(error);
        }
    }
}
