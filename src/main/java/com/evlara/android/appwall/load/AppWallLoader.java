package com.evlara.android.appwall.load;

import android.content.Context;

import com.evlara.android.AdError;
import com.evlara.android.util.StringConstants;
import com.evlara.android.appwall.icons.LoadCallback;
import com.evlara.android.appwall.request.ProviderRequest;
import com.evlara.android.request.AdLoader;
import com.evlara.android.request.AdResponseListener;
import com.evlara.android.net.AdRequestTask;
import com.evlara.android.net.client.report.ReportBuilder;
import com.evlara.android.request.AdWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Requests app-wall ads for one placement and passes the results to callback through
 * InternalListener.
 */
public class AppWallLoader {
    Context context;

    private String placementId;

    AppWallLoadCallback callback;

    ProviderRequest providerRequest;

    // Set while a request is in flight so that loadAds() does not start a second one.
    AtomicBoolean loading;

    private AdResponseListener requestCallback = new LoadCallbackAdapter(this);

    /**
     * Sends a type-6 report with the error's code and message, tagged with the placement id.
     */
    final void reportError(AdError error) {
        new ReportBuilder().setType(6).setStatus(error.getCode()).setExtra(error.getMessage()).setMark(placementId)
                .build().send(context);
    }

    LoadCallback adListener = new InternalListener(this);

    List<AdWrapper> ads = new ArrayList<AdWrapper>();

    public AppWallLoader(Context context, String placementId, AppWallLoadCallback callback) {
        this.placementId = placementId;
        this.context = context;
        this.callback = callback;
        this.loading = new AtomicBoolean(false);
    }

    /**
     * onStart fires and the old ads are cleared even when a load is already running and this call
     * starts nothing.
     */
    public void start() {
        callback.onStart();
        ads.clear();
        loadAds();
    }

    public void loadAds() {
        if (!loading.get()) {
            try {
                loading.compareAndSet(false, true);
                AdLoader loader = new AdLoader(requestCallback);
                // Asks for 20 ads per request.
                loader.load(context, StringConstants.requestUrl(), placementId, StringConstants.requestType(), 20);

            } catch (Exception e) {
                requestCallback.onFailure(AdRequestTask.NO_ANSWER, String.valueOf(e));
            }
        }
    }
}
