/*
 * Turns the ad server's answer for an EvlaraVideoAd into a running loader or a failure. Code 0
 * with load mode 0 selects SingleVideoLoader, and any other load mode selects VideoAdManager; the
 * loader is stored in videoAd.chain and started. A nonzero code, a null response or onFailure goes
 * to eventListener.onLoadFail and is reported with reportError.
 */
package com.evlara.android.videoad;

import com.evlara.android.AdError;
import com.evlara.android.common.log.AdLog;
import com.evlara.android.request.AdResponse;
import com.evlara.android.request.AdResponseListener;
import com.evlara.android.videoad.loader.SingleVideoLoader;
import com.evlara.android.videoad.loader.VideoAdManager;

class LoadCallback implements AdResponseListener {
    final EvlaraVideoAd videoAd;

    LoadCallback(EvlaraVideoAd videoAd) {
        this.videoAd = videoAd;
    }

    public void onFailure(int errorCode, String errorMessage) {
        AdError adError = new AdError(errorCode, errorMessage);
        // The failure reaches the app before the report is sent.
        this.videoAd.eventListener.onLoadFail(adError);
        this.videoAd.reportError(adError);
    }

    public void onResponse(AdResponse adResponse) {
        if (adResponse != null) {
            // Any nonzero code fails, carrying the server's own code and message.
            if (adResponse.getCode() == 0) {
                if (adResponse.getLoadMode() == 0) {
                    AdLog.debug(VideoLogMessages.singleLoaderSelected());
                    // The loader is stored before load runs, so callbacks raised while loading,
                    // such as onClose, already find it.
                    this.videoAd.chain = new SingleVideoLoader(this.videoAd.context, adResponse, this.videoAd.eventListener);
                    this.videoAd.chain.load();
                } else {
                    AdLog.debug(VideoLogMessages.multiLoaderSelected());
                    this.videoAd.chain = new VideoAdManager(this.videoAd.context, adResponse, this.videoAd.eventListener);
                    this.videoAd.chain.load();
                }
                return;
            }
            AdError adError = new AdError(adResponse.getCode(), adResponse.getMessage());
            this.videoAd.eventListener.onLoadFail(adError);
            this.videoAd.reportError(adError);
            return;
        }
        // A null response is treated as a failure with RESPONSE_NULL.
        this.videoAd.eventListener.onLoadFail(AdError.RESPONSE_NULL);
        this.videoAd.reportError(AdError.RESPONSE_NULL);
    }
}
