package com.evlara.android.nativead.internal;

import android.content.Context;
import android.view.View;

import com.evlara.android.AdError;
import com.evlara.android.common.url.UrlOpener;
import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.nativead.adapter.NativeAdAdapterListener;
import com.evlara.android.request.AdImage;
import com.evlara.android.request.PrefetchRequest;
import com.evlara.android.util.StringConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Loads one native ad for a provider: its texts, icon, image and trackers. The impression is sent
 * once, when the registered view is first shown (after resume, if paused); a click on that view
 * fires the click trackers and opens the ad.
 */
public class InternalNativeAd extends PrefetchRequest {

    private final Context context;
    private NativeAdAdapterListener listener;
    private String title;
    private String description;
    private String actionName;
    private String clickUrl;
    private AdImage icon;
    private AdImage image;
    private boolean shown;
    private boolean impressed;
    private boolean paused;

    public InternalNativeAd(Context context) {
        super(context);
        this.context = context;
    }

    public void setAdListener(NativeAdAdapterListener listener) {
        this.listener = listener;
    }

    public void load(ProviderInfo providerInfo) {
        request(providerInfo);
    }

    @Override
    protected void onResponse(Map params, String content) {
        JSONObject ad = parseResponse(content);
        if (ad == null || !ad.has(StringConstants.keyTitle())) {
            onError(AdError.RESPONSE_NULL.getCode(), AdError.RESPONSE_NULL.getMessage());
            return;
        }
        title = ad.optString(StringConstants.keyTitle());
        description = ad.optString(StringConstants.keyDesc());
        actionName = ad.optString(StringConstants.keyActionName());
        clickUrl = ad.optString(StringConstants.keyUrl());
        try {
            JSONArray smallImages = new JSONArray(ad.optString(StringConstants.keySmallImages(), "[]"));
            icon = smallImages.length() > 0 ? image(smallImages.getJSONObject(0)) : null;
            String largeImage = ad.optString(StringConstants.keyLargeImage(), null);
            image = largeImage != null ? image(new JSONObject(largeImage)) : null;
        } catch (Exception e) {
            onError(AdError.RESPONSE_NULL.getCode(), String.valueOf(e));
            return;
        }
        if (listener != null) {
            listener.onLoadSuccess();
        }
    }

    private static AdImage image(JSONObject json) {
        return new AdImage(json.optInt(StringConstants.keyWidth()), json.optInt(StringConstants.keyHeight()),
                json.optString(StringConstants.keyImageSrc()));
    }

    @Override
    protected void onError(int code, String msg) {
        if (listener != null) {
            listener.onLoadFail(code, msg);
        }
    }

    public void registerActionView(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireTrackUrls();
                UrlOpener.open(context, clickUrl);
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        if (view.getWindowToken() != null) {
            onShown();
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    onShown();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void onShown() {
        shown = true;
        if (!paused && !impressed && listener != null) {
            impressed = true;
            fireReportUrls();
            listener.onImpress();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (shown) {
            onShown();
        }
    }

    public void destroy() {
        listener = null;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getActionName() {
        return actionName;
    }

    public AdImage getIcon() {
        return icon;
    }

    public AdImage getImage() {
        return image;
    }
}
