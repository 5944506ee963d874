/*
 * Builds the slot, ad type and count parameters, starts an AdRequestTask against the request URL,
 * and turns its callback into AdResponseListener calls. A transport failure passes its status and
 * message through, a body that fails to read or parse as JSON becomes a RESPONSE_NULL failure, and
 * otherwise the parsed AdResponse is delivered. Each load call starts its own task, and the calls
 * share only the listener.
 */
package com.evlara.android.request;

import android.content.Context;

import com.evlara.android.AdError;
import com.evlara.android.core.http.Response;
import com.evlara.android.net.AdRequestTask;
import com.evlara.android.net.RequestCallback;
import com.evlara.android.util.StringConstants;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the ad server for a slot's ad list and hands the parsed answer to the listener.
 */
public class AdLoader {

    private final AdResponseListener listener;

    public AdLoader(AdResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Asks the default request URL for a single ad.
     */
    public void load(Context context, int adType, String slotId) {
        load(context, StringConstants.requestUrl(), slotId, adType, 1);
    }

    /**
     * Asks for the given provider alone.
     */
    public void loadForProvider(Context context, int adType, String slotId, String provider) {
        // Starts from the same single-ad parameters and adds the provider key, so this request
        // differs from load only by that entry.
        Map<String, String> params = params(slotId, adType, 1);
        params.put(StringConstants.paramProvider(), provider);
        request(context, StringConstants.requestUrl(), params);
    }

    public void load(Context context, String url, String slotId, int adType, int count) {
        request(context, url, params(slotId, adType, count));
    }

    private static Map<String, String> params(String slotId, int adType, int count) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringConstants.paramSlot(), slotId);
        params.put(StringConstants.paramType(), String.valueOf(adType));
        params.put(StringConstants.paramCount(), String.valueOf(count));
        return params;
    }

    private void request(Context context, String url, Map<String, String> params) {
        new AdRequestTask(context, url, params, null, null, new RequestCallback() {
            @Override
            public void onFailure(int statusCode, String errorMessage) {
                listener.onFailure(statusCode, errorMessage);
            }

            @Override
            public void onSuccess(Response response) {
                AdResponse adResponse;
                try {
                    adResponse = AdResponse.parse(new JSONObject(response.body().string()));
                } catch (Exception e) {
                    listener.onFailure(AdError.RESPONSE_NULL.getCode(), String.valueOf(e));
                    return;
                }
                listener.onResponse(adResponse);
            }
        }, 0).start();
    }
}
