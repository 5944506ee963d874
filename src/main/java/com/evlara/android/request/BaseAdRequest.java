/*
 * Base for ad requests. request either reuses the ad JSON already stored in the provider's params
 * or fetches a fresh one over the network; in both cases the ad string is written back into those
 * params before the subclass's onResponse receives it. Network results come back through
 * ResponseHandler, which calls parseLimit and then either syncParams or onError.
 */
package com.evlara.android.request;

import android.content.Context;

import com.evlara.android.core.http.Response;
import com.evlara.android.core.util.ArrayUtils;
import com.evlara.android.common.util.JsonUtils;
import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.net.AdRequestTask;
import com.evlara.android.util.StringConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseAdRequest {

    private Context context;
    protected ProviderInfo providerInfo;

    public BaseAdRequest(Context context) {
        this.context = context;
    }

    protected abstract void onResponse(Map params, String content);

    protected abstract void onError(int code, String msg);

    /**
     * Reads the first value of the status header; ResponseHandler treats only 0 as success. A
     * non-numeric value gives 104, and a missing or empty header gives 914.
     */
    int parseLimit(Response response) {
        int limitResponse = 0;
        List status = (List) response.headers().asMap().get(AdResponse.headerStatus);
        if ((status != null) && (!status.isEmpty())) {
            try {
                limitResponse = Integer.parseInt((String) status.get(0));
            } catch (Exception e) {
                limitResponse = 104;
            }
        } else {
            limitResponse = 914;
        }
        return limitResponse;
    }

    public void onStart() {
    }

    public void request(ProviderInfo providerInfo) {
        this.providerInfo = providerInfo;
        Map params = providerInfo.getParams();

        // If the stored ad's platform field equals this provider's platform, the ad is delivered
        // at once with no network call. Otherwise a request is posted with the provider's platform
        // as its only parameter.
        String currentAdStr = (String) params.get(StringConstants.keyCurrentAd());
        JSONObject adJsonObj = JsonUtils.parse(currentAdStr);
        String platform = JsonUtils.getString(adJsonObj, StringConstants.keyPlatform(), null);
        if (!ArrayUtils.isAnyEmpty(new String[]{platform}) && (platform.equals(providerInfo.getPlatform()))) {
            syncParams(params, currentAdStr);
        } else {
            //全部刷新
            String appid = (String) params.get(StringConstants.appKeyParam());
            String appkey = (String) params.get(StringConstants.secretParam());
            Map post_param = new HashMap();
            post_param.put(StringConstants.paramPlatform(), providerInfo.getPlatform());
            new AdRequestTask(this.context, StringConstants.adRequestUrl(), post_param,
                    appkey, appid, new ResponseHandler(this, params), 0).start();
        }
    }

    final void syncParams(Map params, String adString) {
        putParam(params, adString);
        onResponse(params, adString);
    }

    public void onFinish() {
    }

    /**
     * Overwrites the stored ad only when it differs from the new one; a null adString leaves
     * params unchanged.
     */
    public void putParam(Map params, String adString) {
        if (adString != null) {
            String former = (String) params.get(StringConstants.keyCurrentAd());
            if (!former.equals(adString)) {
                params.put(StringConstants.keyCurrentAd(), adString);
            }
        }
    }
}
