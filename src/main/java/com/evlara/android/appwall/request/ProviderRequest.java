/*
 * Loads app-wall ads from one provider. load takes the providers from an ad-list response and
 * requests only the first one, through BaseAdRequest. That base class then calls onResponse with
 * the content or onError with a code and message. Both outcomes end in exactly one call on the
 * LoadCallback.
 */
package com.evlara.android.appwall.request;

import android.content.Context;

import com.evlara.android.AdError;
import com.evlara.android.appwall.icons.LoadCallback;
import com.evlara.android.appwall.icons.TrackHelper;
import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.request.AdParser;
import com.evlara.android.request.AdResponse;
import com.evlara.android.request.AdWrapper;
import com.evlara.android.request.BaseAdRequest;

import java.util.List;
import java.util.Map;

/**
 * Asks the ad list answer's first provider for its ads, and hands them, parsed and wrapped with
 * that provider, to the callback.
 */
public class ProviderRequest extends BaseAdRequest {

    private final AdResponse response;
    private final LoadCallback callback;

    public ProviderRequest(Context context, AdResponse response, LoadCallback callback) {
        super(context);
        this.response = response;
        this.callback = callback;
    }

    /**
     * A null or empty provider list fails at once with NO_ADAPTERS (code 100) and sends no
     * request; any provider after the first is ignored.
     */
    public void load() {
        List<ProviderInfo> providers = response.getProviders();
        if (providers == null || providers.isEmpty()) {
            callback.onFailed(AdError.NO_ADAPTERS);
            return;
        }
        request(providers.get(0));
    }

    @Override
    protected void onResponse(Map params, String content) {
        // providerInfo comes from BaseAdRequest. A null result from wrapping is reported as
        // RESPONSE_NULL (105), while any non-null list, even an empty one, goes to onLoadedList.
        List<AdWrapper> ads = TrackHelper.wrapItems(AdParser.parseAds(content), providerInfo);
        if (ads == null) {
            callback.onFailed(AdError.RESPONSE_NULL);
        } else {
            callback.onLoadedList(ads);
        }
    }

    @Override
    protected void onError(int code, String msg) {
        // Passes the request's error code and message through unchanged.
        callback.onFailed(new AdError(code, msg));
    }
}
