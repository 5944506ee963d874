/*
 * Handles provider events for one NativeProviderChain, sends a report for each event, and passes
 * results to the chain's callback. A load failure is reported with its code and message, logged,
 * followed by providerInfo.destroy(), and then the chain moves on to its next provider. Success,
 * impression and click are reported and forwarded to the callback when one is set, and they leave
 * the queue as it is. The chain's context and callback fields are read directly, so the listener
 * sees whatever values the chain holds at the moment of each event.
 */
package com.evlara.android.nativead.loader;

import com.evlara.android.common.log.AdLog;
import com.evlara.android.mediation.NativeProviderAdapter;
import com.evlara.android.mediation.NativeProviderListener;
import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.nativead.NativeLogMessages;
import com.evlara.android.net.client.report.ReportBuilder;
import com.evlara.android.util.StringConstants;

import java.util.Map;

class ChainProviderListener implements NativeProviderListener {

    /**
     * Owning chain, which supplies the context for reports, the callback, and loadNext.
     */
    final NativeProviderChain chain;

    ChainProviderListener(NativeProviderChain chain) {
        this.chain = chain;
    }

    /**
     * Sends nothing for a null providerInfo. Callers pass type 0 for load success, 2 for an
     * impression and 4 for a click.
     */
    private void reportEvent(ProviderInfo providerInfo, int eventType) {
        if (providerInfo != null) {
            Map params = providerInfo.getParams();
            // The casts require these params to be Strings, or a ClassCastException is thrown; a
            // missing key gives null, which is then sent as an empty string.
            String appKey = (String) params.get(StringConstants.appKeyParam());
            String secret = (String) params.get(StringConstants.secretParam());
            String extra = (String) params.get(StringConstants.channelParam());
            String sdkVersion = providerInfo.getSdkVersion();
            String adapterVersion = providerInfo.getAdapterVersion();
            String platform = providerInfo.getPlatform();

            new ReportBuilder()
                    .setAppKey(appKey != null ? appKey : "")
                    .setSecret(secret != null ? secret : "")
                    .setType(eventType)
                    .setPlatform(platform)
                    .setSdkVersion(sdkVersion)
                    .setAdapterVersion(adapterVersion)
                    .setChannel(extra != null ? extra : "")
                    .build()
                    .send(chain.context);
        }
    }

    /**
     * Builds the same report as reportEvent but with type 1, and adds the error code as status and
     * the message as extra.
     */
    private void reportLoadFail(ProviderInfo providerInfo, int errorCode, String message) {
        if (providerInfo != null) {
            Map params = providerInfo.getParams();
            String appKey = (String) params.get(StringConstants.appKeyParam());
            String secret = (String) params.get(StringConstants.secretParam());
            String extra = (String) params.get(StringConstants.channelParam());
            String sdkVersion = providerInfo.getSdkVersion();
            String adapterVersion = providerInfo.getAdapterVersion();
            String platform = providerInfo.getPlatform();

            new ReportBuilder()
                    .setAppKey(appKey != null ? appKey : "")
                    .setSecret(secret != null ? secret : "")
                    .setType(1)
                    .setPlatform(platform)
                    .setSdkVersion(sdkVersion)
                    .setAdapterVersion(adapterVersion)
                    .setChannel(extra != null ? extra : "")
                    .setStatus(errorCode)
                    .setExtra(message)
                    .build()
                    .send(chain.context);
        }
    }

    @Override
    public void onClick(ProviderInfo providerInfo, NativeProviderAdapter adapter) {
        reportEvent(providerInfo, 4);

        if (chain.callback != null) {
            chain.callback.onClick();
        }
    }

    @Override
    public void onImpress(ProviderInfo providerInfo, NativeProviderAdapter adapter) {
        reportEvent(providerInfo, 2);

        if (chain.callback != null) {
            chain.callback.onImpress();
        }
    }

    @Override
    public void onLoadFail(ProviderInfo providerInfo, NativeProviderAdapter adapter,
                           int errorCode, String errorCause) {

        // The report is built from providerInfo before the destroy call below.
        reportLoadFail(providerInfo, errorCode, errorCause);

        if (providerInfo != null) {
            AdLog.warn(NativeLogMessages.loadFailed(),
                    providerInfo.getPlatform(), errorCode, errorCause);

            providerInfo.destroy();
        }

        // Called even when providerInfo is null, so each failure moves the chain by exactly one
        // provider; once the queue is empty the chain reports NO_ADAPTERS.
        chain.loadNext();
    }

    @Override
    public void onLoadSuccess(ProviderInfo providerInfo, NativeProviderAdapter adapter) {

        // A success does not call loadNext, so any providers still queued are never tried.
        reportEvent(providerInfo, 0);

        if (chain.callback != null) {
            chain.callback.onLoadSuccess(adapter);
        }
    }
}
