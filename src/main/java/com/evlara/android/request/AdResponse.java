/*
 * Parses the server's JSON answer into a code, a message, a load mode and an ordered list of
 * ProviderInfo, one per provider object in the array. Parsing is lenient: missing fields take the
 * org.json opt defaults. The result is an immutable holder whose getters return the stored values.
 */
package com.evlara.android.request;

import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.util.StringConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The ad server's answer for a slot: a code (0 is success), a message, the load mode and the
 * providers to try, in order.
 */
public class AdResponse {

    /**
     * The header that carries a provider ad request's status.
     */
    public static final String headerStatus = "X-Ad-Status";

    private final int code;
    private final String message;
    private final int loadMode;
    private final List<ProviderInfo> providers;

    public AdResponse(int code, String message, int loadMode, List<ProviderInfo> providers) {
        this.code = code;
        this.message = message;
        this.loadMode = loadMode;
        this.providers = providers;
    }

    public static AdResponse parse(JSONObject json) {
        List<ProviderInfo> providers = new ArrayList<ProviderInfo>();
        JSONArray array = json.optJSONArray(StringConstants.keyProviders());
        // A missing providers array gives an empty list, and entries that are not JSON objects are
        // skipped, so the list can be shorter than the array.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            Map<String, String> params = new HashMap<String, String>();
            JSONObject paramsJson = item.optJSONObject(StringConstants.keyParams());
            if (paramsJson != null) {
                Iterator<String> keys = paramsJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Every params value is turned into a string with optString, so a numeric 20
                    // in the JSON becomes "20".
                    params.put(key, paramsJson.optString(key));
                }
            }
            providers.add(new ProviderInfo(item.optString(StringConstants.keyPlatform()),
                    item.optString(StringConstants.keyAdapter()), item.optInt(StringConstants.keyAdType()),
                    item.optString(StringConstants.keySdkVersion()), item.optString(StringConstants.keyAdapterVersion()),
                    item.optInt(StringConstants.keyMaxWait()), params));
        }
        // The code defaults to -1 when it is absent, so a reply without a code is not mistaken for
        // the success code 0; the message defaults to an empty string and the load mode to 0.
        return new AdResponse(json.optInt(StringConstants.keyCode(), -1), json.optString(StringConstants.keyMessage()),
                json.optInt(StringConstants.keyLoadMode()), providers);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getLoadMode() {
        return loadMode;
    }

    public List<ProviderInfo> getProviders() {
        return providers;
    }
}
