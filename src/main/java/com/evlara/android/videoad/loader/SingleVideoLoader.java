/*
 * Loads a video ad by trying the response's providers one at a time, in order. Each adapter is
 * created by name and wired to a SingleProviderListener that calls loadNext again whenever a load
 * fails. Providers are removed from the queue as they are tried, so each is attempted at most
 * once. The adapter that succeeds becomes currentAdapter, which show, pause, resume and destroy
 * act on. Report building lives here and is called by the listener.
 */
package com.evlara.android.videoad.loader;

import android.content.Context;

import com.evlara.android.AdError;
import com.evlara.android.EvlaraSdk;
import com.evlara.android.common.log.AdLog;
import com.evlara.android.request.AdResponse;
import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.mediation.VideoProviderAdapter;
import com.evlara.android.mediation.VideoProviderListener;
import com.evlara.android.net.client.report.ReportBuilder;
import com.evlara.android.track.AdapterFactory;
import com.evlara.android.track.InterstitialAdController;
import com.evlara.android.track.ProviderReporter;
import com.evlara.android.util.StringConstants;
import com.evlara.android.videoad.adapter.VideoAdapter;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class SingleVideoLoader implements InterstitialAdController {

    private Context context;
    /**
     * Copy of the response's provider list as ProviderInfo entries, consumed by loadNext.
     */
    private Queue pending;
    VideoAdCallback callback;
    private VideoProviderListener listener = new SingleProviderListener(this);
    /**
     * Set by the listener when a load succeeds; it is null before that and after destroy, and
     * while null the other methods do nothing.
     */
    VideoProviderAdapter currentAdapter;

    public SingleVideoLoader(Context context, AdResponse response, VideoAdCallback callback) {
        this.context = context;
        this.callback = callback;
        this.pending = new LinkedList(response.getProviders());
    }

    /**
     * Missing app key, secret or channel are sent as empty strings; a null providerInfo sends
     * nothing.
     */
    final void reportEvent(ProviderInfo providerInfo, int state) {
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
     * Same as reportEvent, but with a fixed type of 1, the error code as status and the message as
     * extra.
     */
    final void reportLoadFail(ProviderInfo providerInfo, int errorCode, String errorMessage) {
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
                    .setExtra(errorMessage).build().send(context);
        }
    }

    // Loads providers one at a time; a failure moves on to the next queued provider
    final void loadNext() {
        if (pending != null && !pending.isEmpty()) {
            // poll removes the provider, so a later call continues with the next one.
            ProviderInfo pinfo = (ProviderInfo) pending.poll();
            // Only video-type providers are accepted here
            int adType = pinfo.getAdType();
            // A provider of another type ends loading with AD_TYPE_ERROR, and the providers still
            // queued are not tried.
            if (adType == StringConstants.getVideoAdType()) {
                String adapterName = pinfo.getAdapterName();
                VideoProviderAdapter adapter = AdapterFactory
                            .create(adapterName, VideoProviderAdapter.class);
                if (adapter == null) {
                    // An adapter name the factory cannot create fails with code 103 through the
                    // listener, which reports it and calls loadNext, so this recurses straight to
                    // the next provider.
                    listener.onLoadFail(pinfo, null, 103,
                            String.format(StringConstants.invalidAdapterFormat(), String.valueOf(adapterName)));
                } else {
                    // The listener is attached before load so that callbacks raised during loading
                    // reach it.
                    adapter.setProviderListener(listener);
                    AdLog.info(StringConstants.loadingAdapterMessage(),
                                pinfo.getPlatform());
                    // A global volume setting is copied into the provider parameters under
                    // "Volume" before load, where VideoAdapter.load parses it as a float.
                    if (EvlaraSdk.get("Volume") != null) {
                        String sound = String.valueOf(EvlaraSdk.get("Volume"));
                        pinfo.getParams().put("Volume", sound);
                    }
                    adapter.load(context, pinfo);
                    // The request report is sent only for adapters other than VideoAdapter.
                    if (!(adapter instanceof VideoAdapter)) {
                        ProviderReporter.reportRequest(context, pinfo);
                    }
                }
            } else {
                AdLog.error(StringConstants.adTypeErrorMessage());
                if (callback != null) {
                    callback.onLoadFail(AdError.AD_TYPE_ERROR);
                }
            }
        } else {
            // Reached when the response had no providers or when every provider has failed. With
            // two providers that both fail, the second failure's loadNext finds the queue empty
            // and reports NO_ADAPTERS.
            AdLog.error(StringConstants.noAdaptersMessage());
            if (callback != null) {
                callback.onLoadFail(AdError.NO_ADAPTERS);
            }
        }
    }

    @Override
    public void load() {
        loadNext();
    }

    @Override
    public void show() {
        if (currentAdapter != null) {
            currentAdapter.show();
            if (!(currentAdapter instanceof VideoAdapter)) {
                ProviderReporter.reportResponse(context, currentAdapter.getProviderInfo());
            }
        }
    }

    @Override
    public void resume() {
        if (currentAdapter != null) {
            currentAdapter.resume();
        }
    }

    @Override
    public void pause() {
        if (currentAdapter != null) {
            currentAdapter.pause();
        }
    }

    @Override
    public void destroy() {
        if (currentAdapter != null) {
            currentAdapter.destroy();
            currentAdapter = null;
        }
    }
}
