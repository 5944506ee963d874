/*
 * Receives the outcome and playback events of a video ad from either loader; onLoadSuccess carries
 * the loaded adapter and onLoadFail carries an AdError.
 */
package com.evlara.android.videoad.loader;

import com.evlara.android.AdError;
import com.evlara.android.mediation.VideoProviderAdapter;
import com.evlara.android.videoad.EvlaraVideoAdReward;

public interface VideoAdCallback {

    void onLoadFail(AdError error);

    void onLoadSuccess(VideoProviderAdapter adapter);

    void onShow();

    void onClick();

    void onClose();

    void onVideoStart();

    void onVideoReward(EvlaraVideoAdReward reward);

    void onVideoEnd();


}
