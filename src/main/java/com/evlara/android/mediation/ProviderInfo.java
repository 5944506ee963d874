package com.evlara.android.mediation;

import java.util.HashMap;
import java.util.Map;

/**
 * One provider from the ad list answer: its platform, the adapter class that loads it, its ad
 * type, versions, the longest time to wait for it, and its params.
 */
public class ProviderInfo {

    private final String platform;
    private final String adapterName;
    private final int adType;
    private final String sdkVersion;
    private final String adapterVersion;
    private final int maxWaitingTime;
    private final Map<String, String> params;

    public ProviderInfo(String platform, String adapterName, int adType, String sdkVersion,
                        String adapterVersion, int maxWaitingTime, Map<String, String> params) {
        this.platform = platform;
        this.adapterName = adapterName;
        this.adType = adType;
        this.sdkVersion = sdkVersion;
        this.adapterVersion = adapterVersion;
        this.maxWaitingTime = maxWaitingTime;
        this.params = params != null ? params : new HashMap<String, String>();
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getPlatform() {
        return platform;
    }

    public String getAdapterName() {
        return adapterName;
    }

    public int getAdType() {
        return adType;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getAdapterVersion() {
        return adapterVersion;
    }

    public int getMaxWaitingTime() {
        return maxWaitingTime;
    }

    /**
     * Drops the params once the provider is done with.
     */
    public void destroy() {
        params.clear();
    }
}
