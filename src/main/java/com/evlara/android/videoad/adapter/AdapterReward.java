/*
 * Carries the reward type and amount that AdapterListener parses, fixed at construction; these
 * methods store the adapter reference but never read it.
 */
package com.evlara.android.videoad.adapter;

import com.evlara.android.mediation.VideoReward;

class AdapterReward implements VideoReward {

    final VideoAdapter adapter;
    private int amount;
    private String type;

    public AdapterReward(VideoAdapter adapter, String type, int amount) {
        this.adapter = adapter;
        this.type = type;
        this.amount = amount;
    }

    @Override
    public int getAmount() {
        return amount;
    }

    @Override
    public String getType() {
        return type;
    }
}
