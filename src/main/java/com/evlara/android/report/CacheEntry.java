package com.evlara.android.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The provider settings that EventReporter keeps for an ad's url.
 */
public class CacheEntry {

    public String appId;
    public String appSecret;
    public String platform;
    public String sdkVersion;
    public String adapterVersion;
    public String extraInfo;
    public String extraTag;

    public CacheEntry fromJson(JSONObject json) {
        appId = json.optString("appId", null);
        appSecret = json.optString("appSecret", null);
        platform = json.optString("platform", null);
        sdkVersion = json.optString("sdkVersion", null);
        adapterVersion = json.optString("adapterVersion", null);
        extraInfo = json.optString("extraInfo", null);
        extraTag = json.optString("extraTag", null);
        return this;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", appId).put("appSecret", appSecret).put("platform", platform)
                    .put("sdkVersion", sdkVersion).put("adapterVersion", adapterVersion)
                    .put("extraInfo", extraInfo).put("extraTag", extraTag);
        } catch (JSONException e) {
            // put only throws for non-finite numbers.
        }
        return json.toString();
    }
}
