/*
 * Presents a VideoAdController as a mediation provider adapter. load records the context and
 * provider info, creates a new controller wired to an AdapterListener, applies an optional volume
 * and starts the request. show and destroy reach the controller only after load has created it,
 * and pause and resume do nothing.
 */
package com.evlara.android.videoad.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.mediation.VideoProviderAdapter;
import com.evlara.android.videoad.VideoAdController;
import com.evlara.android.videoad.core.AdEventListener;

public class VideoAdapter extends VideoProviderAdapter {

    /**
     * Created with this adapter so that controller events come back to its provider notifications.
     */
    private AdEventListener listener = new AdapterListener(this);
    VideoAdController engine;
    Context context;
    ProviderInfo providerInfo;

    @Override
    public void load(Context context, ProviderInfo providerInfo) {
        super.load(context, providerInfo);
        this.context = context;
        this.providerInfo = providerInfo;
        // Each load replaces any earlier controller.
        engine = new VideoAdController(context, listener);
        // The volume arrives as a string parameter; an unparsable value falls back to -1
        if (!TextUtils.isEmpty(providerInfo.getParams().get("Volume"))) {
            try {
                engine.setVolume(Float.valueOf(providerInfo.getParams().get("Volume")));
            } catch (Exception e) {
                engine.setVolume(-1f);
            }
        }

        engine.request(providerInfo);
    }

    @Override
    public void show() {
        if (engine != null) {
            engine.onStart();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        if (engine != null) {
            engine.onFinish();
        }
    }

    @Override
    public String getProviderSdkVersion() {
        return "8.2.0";
    }

    @Override
    public String getAdapterVersion() {
        return "8.2.0";
    }
}
