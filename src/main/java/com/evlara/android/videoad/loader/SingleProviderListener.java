/*
 * Receives callbacks from the adapter that SingleVideoLoader is currently loading, sends reports
 * through the loader and forwards events to its VideoAdCallback. A failed load destroys that
 * provider's info and asks the loader for the next queued provider, so providers are tried one
 * after another; a success makes that adapter the loader's current one. A reward configured in the
 * provider parameters replaces the provider's own and is kept in this listener's fields for
 * SingleProviderReward.
 */
package com.evlara.android.videoad.loader;

import android.text.TextUtils;

import com.evlara.android.common.log.AdLog;
import com.evlara.android.common.util.JsonUtils;
import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.mediation.VideoProviderAdapter;
import com.evlara.android.mediation.VideoProviderListener;
import com.evlara.android.mediation.VideoReward;
import com.evlara.android.util.StringConstants;
import com.evlara.android.videoad.core.reward.RewardConverter;

import org.json.JSONObject;

class SingleProviderListener implements VideoProviderListener {

    final SingleVideoLoader loader;
    /**
     * Holds the last configured reward, read live by every SingleProviderReward, so a later reward
     * changes what earlier ones return. The empty starting type makes their amount 0.
     */
    String rewardType;
    int rewardAmount;

    SingleProviderListener(SingleVideoLoader loader) {
        this.loader = loader;
        this.rewardType = "";
    }

    @Override
    public void onClick(ProviderInfo providerInfo, VideoProviderAdapter adapter) {
        loader.reportEvent(providerInfo, 4);
        if (loader.callback != null) {
            loader.callback.onClick();
        }
    }

    @Override
    public void onClose(ProviderInfo providerInfo, VideoProviderAdapter adapter) {
        if (loader.callback != null) {
            loader.callback.onClose();
        }
    }

    @Override
    public void onLoadFail(ProviderInfo providerInfo, VideoProviderAdapter adapter, int errorCode, String errorMessage) {
        loader.reportLoadFail(providerInfo, errorCode, errorMessage);
        AdLog.error(StringConstants.loadFailMessage(),
                providerInfo.getPlatform(), errorCode, errorMessage);
        providerInfo.destroy();
        // Moving on after each failure is what chains the attempts together; when the queue is
        // empty, loadNext reports NO_ADAPTERS.
        loader.loadNext();
    }

    @Override
    public void onLoadSuccess(ProviderInfo providerInfo, VideoProviderAdapter adapter) {
        // Stored before the callback so that a show requested from inside onLoadSuccess finds the
        // adapter.
        loader.currentAdapter = adapter;
        loader.reportEvent(providerInfo, 0);
        if (loader.callback != null) {
            loader.callback.onLoadSuccess(adapter);
        }
    }

    @Override
    public void onShow(ProviderInfo providerInfo, VideoProviderAdapter adapter) {
        loader.reportEvent(providerInfo, 2);
        if (loader.callback != null) {
            loader.callback.onShow();
        }
    }

    @Override
    public void onVideoEnd(ProviderInfo providerInfo, VideoProviderAdapter adapter) {
        if (loader.callback != null) {
            loader.callback.onVideoEnd();
        }
    }

    @Override
    public void onVideoReward(ProviderInfo providerInfo, VideoProviderAdapter adapter, VideoReward reward) {
        loader.reportEvent(providerInfo, 8);

        String configuredReward = providerInfo.getParams().get(
                StringConstants.rewardParam());
        if (TextUtils.isEmpty(configuredReward)) {
            if (loader.callback != null) {
                loader.callback.onVideoReward(RewardConverter.convert(reward));
            }
        } else {
            JSONObject jsonRes = JsonUtils.parse(configuredReward);
            // A missing type becomes empty and a missing amount becomes 0, and an empty type makes
            // the reward's amount read 0.
            String type = JsonUtils.getString(jsonRes,
                    StringConstants.rewardTypeKey(), "");
            int amount = JsonUtils.getInt(jsonRes, StringConstants.rewardAmountKey(), 0);
            rewardType = type;
            rewardAmount = amount;
            if (loader.callback != null) {
                loader.callback.onVideoReward(new SingleProviderReward(this));
            }
        }
    }

    @Override
    public void onVideoStart(ProviderInfo providerInfo, VideoProviderAdapter adapter) {
        loader.reportEvent(providerInfo, 7);
        if (loader.callback != null) {
            loader.callback.onVideoStart();
        }
    }
}
