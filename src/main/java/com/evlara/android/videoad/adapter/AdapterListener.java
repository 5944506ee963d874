/*
 * Turns events from a VideoAdController into calls on the VideoAdapter that created it. Load,
 * show, click and close are forwarded to the adapter's provider notifications, playback progress
 * becomes report requests, and a reward is built from a JSON reward configuration in the provider
 * parameters. Every handler reads the adapter's context, providerInfo or engine fields at call
 * time, so onShow and onClick rely on load having already created the engine.
 */
package com.evlara.android.videoad.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.evlara.android.common.util.JsonUtils;
import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.net.client.report.ReportBuilder;
import com.evlara.android.util.StringConstants;
import com.evlara.android.videoad.core.AdEventListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AdapterListener implements AdEventListener {

    final VideoAdapter videoAdapter;

    AdapterListener(VideoAdapter adapter) {
        this.videoAdapter = adapter;
    }

    /**
     * Builds a single report from the provider parameters and version fields, with the given state
     * as its type, and sends it; a null providerInfo sends nothing. Missing app key, secret or
     * channel are sent as empty strings, while platform and versions are passed on as returned.
     */
    private void reportEvent(Context context, ProviderInfo providerInfo, int state) {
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
                    .setChannel(channel == null ? "" : channel).build().send(context);
        }
    }


    /**
     * Null or empty events are ignored, and only these four exact strings produce a report, each
     * with its own state: 20% sends 50, 40% sends 51, 60% sends 52 and 80% sends 53. Any other
     * text, such as a 100% progress event, sends nothing.
     */
    @Override
    public void onEvent(String event) {
        if (!TextUtils.isEmpty(event)) {
            if (event.equals("interstitial.progress.20%")) {
                reportEvent(videoAdapter.context, videoAdapter.providerInfo, 50);
            }
            if (event.equals("interstitial.progress.40%")) {
                reportEvent(videoAdapter.context, videoAdapter.providerInfo, 51);
            }
            if (event.equals("interstitial.progress.60%")) {
                reportEvent(videoAdapter.context, videoAdapter.providerInfo, 52);
            }
            if (event.equals("interstitial.progress.80%")) {
                reportEvent(videoAdapter.context, videoAdapter.providerInfo, 53);
            }
        }
    }

    @Override
    public void onLoadSuccess() {
        videoAdapter.providerLoadSuccess();
    }

    @Override
    public void onLoadFail(int code, String message) {
        videoAdapter.providerLoadFail(code, message);
    }

    @Override
    public void onShow() {
        // The engine is prepared first, then show success and video start are both notified here,
        // in that order.
        videoAdapter.engine.prepare();
        videoAdapter.providerShowSuccess();
        videoAdapter.providerOnVideoStart();
    }

    @Override
    public void onClose() {
        videoAdapter.providerOnClose();
    }

    @Override
    public void onClick() {
        videoAdapter.engine.handleClick();
        videoAdapter.providerOnClick();
    }

    /**
     * The reward passed on is null when there is no providerInfo, when no reward is configured, or
     * when the configuration is not valid JSON.
     */
    @Override
    public void onReward() {
        if (videoAdapter.providerInfo == null) {
            videoAdapter.providerOnVideoReward(null);
        } else {
            String reward = videoAdapter.providerInfo.getParams().get(
                    StringConstants.rewardParam());
            if (reward == null) {
                videoAdapter.providerOnVideoReward(null);
            } else {
                try {
                    JSONObject jsonRes = new JSONObject(reward);
                    // A missing type falls back to the default reward type, and a missing amount
                    // falls back to "0", which parses to an amount of 0.
                    String type = JsonUtils.getString(jsonRes, StringConstants.rewardTypeKey(),
                            StringConstants.defaultRewardType());
                    String amountStr = JsonUtils.getString(jsonRes, StringConstants.rewardAmountKey(), "0");
                    videoAdapter.providerOnVideoReward(new AdapterReward(videoAdapter, type,
                            Integer.parseInt(amountStr)));
                } catch (JSONException e) {
                    e.printStackTrace();
                    videoAdapter.providerOnVideoReward(null);
                }
            }
        }
    }
}
