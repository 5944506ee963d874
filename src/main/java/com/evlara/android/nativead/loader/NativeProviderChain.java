/*
 * Tries the providers listed in an AdResponse one at a time, in response order, until one of them
 * loads. load starts the first attempt, and each failure comes back through ChainProviderListener,
 * which calls loadNext again, so the queue shrinks by one on every attempt. The first success or
 * the final failure goes to NativeLoadCallback. show, resume, pause and destroy do nothing here.
 */
package com.evlara.android.nativead.loader;

import android.content.Context;

import com.evlara.android.AdError;
import com.evlara.android.common.log.AdLog;
import com.evlara.android.mediation.NativeProviderAdapter;
import com.evlara.android.mediation.NativeProviderListener;
import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.nativead.NativeLogMessages;
import com.evlara.android.nativead.adapter.NativeAdAdapter;
import com.evlara.android.request.AdResponse;
import com.evlara.android.track.AdapterFactory;
import com.evlara.android.track.InterstitialAdController;
import com.evlara.android.track.ProviderReporter;
import com.evlara.android.util.StringConstants;

import java.util.LinkedList;
import java.util.Queue;

public class NativeProviderChain implements InterstitialAdController {

    /**
     * A copy of the response's provider list, polled from the head; a provider listed twice is
     * tried twice.
     */
    private Queue pendingProviders;

    NativeLoadCallback callback;

    Context context;

    /**
     * One listener instance is shared by every adapter this chain creates.
     */
    private NativeProviderListener listener = new ChainProviderListener(this);

    public NativeProviderChain(Context context, AdResponse adResponse,
                               NativeLoadCallback callback) {

        this.context = context;

        // LinkedList copies the collection, so later changes to the response's list do not affect
        // the queue; a null list throws NullPointerException.
        pendingProviders = new LinkedList(adResponse.getProviders());

        this.callback = callback;
    }

    /**
     * 加载广告流程
     */
    @Override
    public void load() {

        loadNext();
    }

    @Override
    public void show() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    final void loadNext() {

        // An empty queue means either the response had no providers or every provider has failed;
        // both cases end with NO_ADAPTERS.
        if (pendingProviders == null || pendingProviders.isEmpty()) {

            AdLog.error(NativeLogMessages.noAdapters());

            if (callback != null) {
                callback.onLoadFail(AdError.NO_ADAPTERS);
            }

            return;
        }

        ProviderInfo providerInfo = (ProviderInfo) pendingProviders.poll();

        // A provider with the wrong ad type ends the whole chain with AD_TYPE_ERROR instead of
        // moving on to the next provider.
        if (providerInfo.getAdType() != StringConstants.getNativeAdType()) {

            AdLog.error(NativeLogMessages.adTypeError());

            if (callback != null) {
                callback.onLoadFail(AdError.AD_TYPE_ERROR);
            }

            return;
        }

        String adapterName = providerInfo.getAdapterName();

        NativeProviderAdapter nativeAd = AdapterFactory.create(providerInfo
                .getAdapterName(), NativeProviderAdapter.class);

        if (nativeAd == null) {

            // A missing adapter goes through the listener as failure code 103, so it is reported
            // and logged, and the chain then tries the next provider.
            listener.onLoadFail(providerInfo, null,
                    103, String.format(
                            NativeLogMessages.adapterNotFound(),
                            String.valueOf(adapterName)));

            return;
        }

        AdLog.info(NativeLogMessages.loadingProvider(), providerInfo.getPlatform());

        // Set before load so callbacks raised during loading reach the chain.
        nativeAd.setNativeProviderListener(listener);

        nativeAd.load(context, providerInfo);

        // Every adapter except NativeAdAdapter gets its request reported here, after load has
        // started.
        if (!(nativeAd instanceof NativeAdAdapter)) {
            ProviderReporter.reportRequest(context, providerInfo);
        }
    }

}
