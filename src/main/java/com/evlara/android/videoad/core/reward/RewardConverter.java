package com.evlara.android.videoad.core.reward;

import com.evlara.android.mediation.VideoReward;
import com.evlara.android.util.StringConstants;
import com.evlara.android.videoad.EvlaraVideoAdReward;

/**
 * Turns a provider's reward into the reward the app hears; no reward gives the default type and 0.
 */
public class RewardConverter {

    public static EvlaraVideoAdReward convert(VideoReward reward) {
        final String type = reward != null ? reward.getType() : StringConstants.defaultRewardType();
        final int amount = reward != null ? reward.getAmount() : 0;
        return new EvlaraVideoAdReward() {
            @Override
            public String getType() {
                return type;
            }

            @Override
            public int getAmount() {
                return amount;
            }
        };
    }
}
