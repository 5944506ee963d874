/*
 * Adds handling for a prefetched ad response to BaseAdRequest. parseResponse picks the first ad,
 * copies its icon url and ad tag into the provider's params, and collects its click and impression
 * tracker URLs. The two fire methods later send those URLs in the background.
 */
package com.evlara.android.request;

import android.content.Context;

import com.evlara.android.common.log.AdLog;
import com.evlara.android.common.util.JsonUtils;
import com.evlara.android.core.util.ThreadPool;
import com.evlara.android.net.UrlTrackTask;
import com.evlara.android.util.StringConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PrefetchRequest
        extends BaseAdRequest
{
    private Context appContext;
    /**
     * trackUrls holds click tracker URLs and reportUrls holds impression tracker URLs.
     * parseResponse only appends to them, so a second parse adds duplicates, and each fire call
     * sends the full list again.
     */
    private List trackUrls;
    private List reportUrls;

    public PrefetchRequest(Context context)
    {
        super(context);
        this.appContext = context;
        this.trackUrls = new ArrayList();
        this.reportUrls = new ArrayList();
    }

    // Returns the first ad object, the whole response when it holds no ads, or null on a parse error
    protected JSONObject parseResponse(String response)
    {
        JSONObject adJsonObject;
        try
        {

            JSONObject jsonObject = new JSONObject(response);
            adJsonObject = jsonObject;
            JSONArray jsonArray = jsonObject.getJSONArray(StringConstants.keyAds());
            if (jsonArray.length() != 0)
            {
                adJsonObject = jsonArray.getJSONObject(0);
                // providerInfo is set by request(), which must run before a response containing
                // ads is parsed.
                Map params = this.providerInfo.getParams();
                params.put(StringConstants.keyIconUrl(),
                        JsonUtils.getString(adJsonObject, StringConstants.keyIconUrl(), ""));
                params.put(StringConstants.keyAdTag(),
                        JsonUtils.getString(adJsonObject, StringConstants.keyAdTag(), ""));

                //clktracklist
                String clktracklist = adJsonObject.optString(StringConstants.keyClickTrackers());
                JSONArray clktrackJSONArray = new JSONArray(clktracklist);
                for (int i = 0; i < clktrackJSONArray.length(); i++) {
                    this.trackUrls
                            .add(clktrackJSONArray.getString(i));
                }

                //imptracklist
                String imptracklist = adJsonObject.optString(StringConstants.keyImpressionTrackers());
                JSONArray imptrackJSONArray = new JSONArray(imptracklist);
                for (int j = 0; j < imptrackJSONArray.length(); j++) {
                    this.reportUrls
                            .add(imptrackJSONArray.getString(j));
                }
            }
        }
        catch (JSONException e)
        {
            AdLog.error(e);
            // The params and lists may already be partly updated when the exception is thrown.
            adJsonObject = null;
        }
        return adJsonObject;
    }

    /**
     * Submits one UrlTrackTask per URL to the ThreadPool executor, in list order.
     */
    private void fireUrls(List urls)
    {
        for (String url : (List<String>) urls) {
            ThreadPool.getExecutor().execute(new UrlTrackTask(appContext, url));
        }
    }

    public void fireTrackUrls()
    {
        fireUrls(this.trackUrls);
    }

    public void fireReportUrls()
    {
        fireUrls(this.reportUrls);
    }
}
