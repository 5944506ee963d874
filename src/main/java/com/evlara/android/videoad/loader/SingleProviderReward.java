/*
 * Reports the reward last configured on a SingleProviderListener, reading its fields at call time
 * rather than copying them; the amount is 0 whenever the type is null or empty.
 */
package com.evlara.android.videoad.loader;

import com.evlara.android.videoad.EvlaraVideoAdReward;

class SingleProviderReward implements EvlaraVideoAdReward {

    final SingleProviderListener listener;

    SingleProviderReward(SingleProviderListener listener) {
        this.listener = listener;
    }

    @Override
    public int getAmount() {
        return listener.rewardType != null && !listener.rewardType.equalsIgnoreCase("") ?
                listener.rewardAmount : 0;
    }

    @Override
    public String getType() {
        return listener.rewardType;
    }
}
