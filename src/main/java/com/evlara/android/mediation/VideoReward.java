package com.evlara.android.mediation;

/**
 * The reward a video provider gives when its video ends.
 */
public interface VideoReward {

    int getAmount();

    String getType();
}
