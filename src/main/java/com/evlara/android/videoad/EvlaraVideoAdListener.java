/*
 * Callbacks that tell the app about one EvlaraVideoAd's load, show, playback, click, close and
 * reward events.
 */
package com.evlara.android.videoad;

import com.evlara.android.AdError;

public interface EvlaraVideoAdListener {

	void onVideoLoaded(EvlaraVideoAd videoAd);

	void onVideoLoadFailed(EvlaraVideoAd videoAd, AdError adError);

	void onVideoClick(EvlaraVideoAd videoAd);

	void onVideoShow(EvlaraVideoAd videoAd);

	void onVideoStarted(EvlaraVideoAd videoAd);

	void onVideoClosed(EvlaraVideoAd videoAd);

	void onVideoRewarded(EvlaraVideoAd videoAd, EvlaraVideoAdReward reward);
}
