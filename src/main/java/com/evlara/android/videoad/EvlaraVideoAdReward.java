package com.evlara.android.videoad;

/**
 * Reward passed to onVideoRewarded, with its type and amount.
 */
public interface EvlaraVideoAdReward {
    String getType();

    int getAmount();
}
