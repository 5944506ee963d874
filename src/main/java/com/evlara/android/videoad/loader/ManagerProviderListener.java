/*
 * Receives the callbacks of every adapter that VideoAdManager starts in one pass, sends reports
 * for them and forwards them to the manager's VideoAdCallback. It shares the manager's state: each
 * successful adapter is stored in loadedAdapters, the first success flips the loaded flag and is
 * the only one passed to onLoadSuccess, and failures before that count up until they reach the
 * number of queued providers. A reward configured in the provider parameters replaces the
 * provider's own reward and is kept in this listener's fields, which ManagerProviderReward reads.
 */
package com.evlara.android.videoad.loader;

import android.text.TextUtils;

import com.evlara.android.AdError;
import com.evlara.android.common.log.AdLog;
import com.evlara.android.common.util.JsonUtils;
import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.mediation.VideoProviderAdapter;
import com.evlara.android.mediation.VideoProviderListener;
import com.evlara.android.mediation.VideoReward;
import com.evlara.android.net.client.report.ReportBuilder;
import com.evlara.android.util.StringConstants;
import com.evlara.android.videoad.core.reward.RewardConverter;

import java.util.Map;

import org.json.JSONObject;

class ManagerProviderListener implements VideoProviderListener {

    final VideoAdManager manager;
    /**
     * Holds the last configured reward. Every ManagerProviderReward reads these fields live, so a
     * later reward changes what earlier reward objects return.
     */
    String rewardType;
    int rewardAmount;

    ManagerProviderListener(VideoAdManager manager) {
        this.manager = manager;
        // With an empty type, getAmount returns 0 until a configured reward has been parsed.
        this.rewardType = "";
    }

    /**
     * Event states sent from this class are 0 for load success, 2 for show, 4 for click, 7 for
     * video start and 8 for reward; a null providerInfo sends nothing.
     */
    private void reportEvent(ProviderInfo providerInfo, int state) {
        if (providerInfo != null) {
            Map<String, String> map = providerInfo.getParams();
            String appKey = map.get(StringConstants.appKeyParam());
            String secret = map.get(StringConstants.secretParam());
            String channel = map.get(StringConstants.channelParam());
            String sdkVersion = providerInfo.getSdkVersion();
            String adapterVersion = providerInfo.getAdapterVersion();
            String platform = providerInfo.getPlatform();

            new ReportBuilder().setAppKey(appKey == null ? "" : appKey)
                    .setSecret(secret == null ? "" : secret).setType(state).setPlatform(platform)
                    .setSdkVersion(sdkVersion).setAdapterVersion(adapterVersion)
                    .setChannel(channel == null ? "" : channel).build().send(manager.context);
        }
    }

    /**
     * Uses the same fields as reportEvent, but with a fixed type of 1, the error code as status
     * and the error message as extra.
     */
    private void reportLoadFail(ProviderInfo providerInfo, int errorCode, String errorMessage) {
        if (providerInfo != null) {
            Map<String, String> map = providerInfo.getParams();
            String appKey = map.get(StringConstants.appKeyParam());
            String secret = map.get(StringConstants.secretParam());
            String channel = map.get(StringConstants.channelParam());
            String sdkVersion = providerInfo.getSdkVersion();
            String adapterVersion = providerInfo.getAdapterVersion();
            String platform = providerInfo.getPlatform();

            new ReportBuilder().setAppKey(appKey == null ? "" : appKey)
                    .setSecret(secret == null ? "" : secret).setType(1)
                    .setPlatform(platform).setSdkVersion(sdkVersion).setAdapterVersion(adapterVersion)
                    .setChannel(channel == null ? "" : channel).setStatus(errorCode)
                    .setExtra(errorMessage).build().send(manager.context);
        }
    }

    @Override
    public void onClick(ProviderInfo providerInfo, VideoProviderAdapter adapter) {
        reportEvent(providerInfo, 4);
        if (manager.callback != null) {
            manager.callback.onClick();
        }
    }

    @Override
    public void onClose(ProviderInfo providerInfo, VideoProviderAdapter adapter) {
        if (manager.callback != null) {
            manager.callback.onClose();
        }
    }

    @Override
    public void onLoadFail(ProviderInfo providerInfo, VideoProviderAdapter adapter, int errorCode, String errorMessage) {
        reportLoadFail(providerInfo, errorCode, errorMessage);
        // The logged message has the provider's maximum waiting time appended to it.
        AdLog.error(StringConstants.loadFailMessage(),
                providerInfo.getPlatform(),
                errorCode, errorMessage + providerInfo.getMaxWaitingTime());
        providerInfo.destroy();
        // NO_ADAPTERS is reported once every provider has failed before any succeeded
        if (!manager.loaded.get() && manager.pending != null && !manager.pending.isEmpty()) {
            // With three queued providers, the third failure gives count 3, which reaches the size
            // 3 and reports NO_ADAPTERS. Adapters that could not be created fail with code 103 and
            // count the same way. Once a provider has loaded, failures are no longer counted.
            int count = manager.failCount.incrementAndGet();
            if (count >= manager.pending.size()) {
                if (manager.callback != null) {
                    manager.callback.onLoadFail(AdError.NO_ADAPTERS);
                }
            }
        }
    }

    @Override
    public void onLoadSuccess(ProviderInfo providerInfo, VideoProviderAdapter adapter) {
        // Every success is stored by platform, even after the first, so that show can choose by
        // queue order; a second adapter with the same platform replaces the earlier entry.
        manager.loadedAdapters.put(providerInfo.getPlatform(), adapter);
        reportEvent(providerInfo, 0);
        // Later successes are only stored and reported, without another onLoadSuccess.
        if (!manager.loaded.get()) {
            manager.loaded.compareAndSet(false, true);
            if (manager.callback != null) {
                manager.callback.onLoadSuccess(adapter);
            }
        }
    }

    @Override
    public void onShow(ProviderInfo providerInfo, VideoProviderAdapter adapter) {
        reportEvent(providerInfo, 2);
        if (manager.callback != null) {
            manager.callback.onShow();
        }
    }

    @Override
    public void onVideoEnd(ProviderInfo providerInfo, VideoProviderAdapter adapter) {
        if (manager.callback != null) {
            manager.callback.onVideoEnd();
        }
    }

    @Override
    public void onVideoReward(ProviderInfo providerInfo, VideoProviderAdapter adapter, VideoReward reward) {
        reportEvent(providerInfo, 8);
        // A configured reward overrides the one the provider delivered; without it, the provider's
        // reward is converted and passed on.
        String configuredReward = providerInfo.getParams().get(
                StringConstants.rewardParam());
        if (TextUtils.isEmpty(configuredReward)) {
            if (manager.callback != null) {
                manager.callback.onVideoReward(RewardConverter.convert(reward));
            }
        } else {
            JSONObject jsonRes = JsonUtils.parse(configuredReward);
            // A missing type becomes empty and a missing amount becomes 0. For example, a
            // configured amount of 10 with no type yields a reward whose amount reads 0.
            String type = JsonUtils.getString(jsonRes,
                    StringConstants.rewardTypeKey(), "");
            int amount = JsonUtils.getInt(jsonRes, StringConstants.rewardAmountKey(), 0);
            rewardType = type;
            rewardAmount = amount;
            if (manager.callback != null) {
                manager.callback.onVideoReward(new ManagerProviderReward(this));
            }
        }
    }

    @Override
    public void onVideoStart(ProviderInfo providerInfo, VideoProviderAdapter adapter) {
        reportEvent(providerInfo, 7);
        if (manager.callback != null) {
            manager.callback.onVideoStart();
        }
    }
}
