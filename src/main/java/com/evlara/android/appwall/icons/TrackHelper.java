package com.evlara.android.appwall.icons;

import android.content.Context;

import com.evlara.android.appwall.EvlaraStoreAd;
import com.evlara.android.util.StringConstants;
import com.evlara.android.common.url.UrlOpener;
import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.net.client.report.ReportBuilder;
import com.evlara.android.report2.model.LoadResult;
import com.evlara.android.request.AdItem;
import com.evlara.android.request.AdWrapper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Static helpers for the app-wall click flow: resolving click URLs in the background, building
 * store links and sending click reports.
 */
public class TrackHelper {

    static final String trackPrefix = StringConstants.trackUrlPrefix();

    // Joins the ad ids with commas; the first item is skipped unless "contains" is set.
    public static final String joinNames(List<AdWrapper> items, boolean contains) {
        String name = "";
        if (items != null && !items.isEmpty()) {
            int all = items.size();
            if (all == 1) {
                name = contains ? items.get(0).getAdId() : "";
            } else {
                if (all == 2 && contains == false) {
                    name = items.get(1).getAdId();
                } else {
                    StringBuilder sb = new StringBuilder();
                    try {
                        int index = 0;
                        if (!contains) {
                            index = 1;
                        }
                        // The loop stops one short of the end so that the last id goes in without
                        // a trailing comma.
                        for (; index < all - 1; index++) {
                            sb.append(items.get(index).getAdId());
                            sb.append(",");
                        }
                        sb.append(items.get(index).getAdId());
                        name = sb.toString();
                    } catch (Exception e) {

                    }
                }
            }
        }
        return name;
    }

    public static final List<AdWrapper> wrapItems(List<AdItem> items, ProviderInfo info) {
        List<AdWrapper> list = new LinkedList<AdWrapper>();
        // An empty list gives null rather than an empty list. Callers must check for null.
        if (items.isEmpty()) {
            return null;
        }

        int length = items.size();
        for (int i = 0; i < length; i++) {
            AdWrapper item = new AdWrapper(items.get(i));
            item.setProviderInfo(info);
            list.add(item);
        }
        return list;
    }

    /**
     * Splits on '&' and then on '='. Only the text between the first and second '=' is kept as the
     * value. Example: "a=1&b=2" gives {a=1, b=2}. A pair with no '=' throws, and parsing stops
     * there: the pairs read so far are returned.
     */
    public static final Map<String, String> parseParams(String url) {
        Map<String, String> params = new HashMap<String, String>();
        try {
            String[] sParams = url.split("&");
            for (String s : sParams) {
                params.put(s.split("=")[0], s.split("=")[1]);
            }
        } catch (Exception e) {
        }
        return params;
    }

    // Uses the redirect target when it points to the ad's package, otherwise rebuilds the link with its referrer.
    static void applyReferrer(AdWrapper item, String redirect) {
        Map<String, String> redirectParams = TrackHelper.parseParams(redirect);
        if (!redirect.contains(item.getPackageName())) {
            String referrer = redirectParams.get("referrer");
            item.setPlatform(TrackHelper.trackPrefix + item.getPackageName() + (referrer == null ? "" : "&referrer=" + referrer));
        } else {
            item.setPlatform(redirect);
        }
    }

    /**
     * Sends nothing when info or context is null. Missing app key, secret or names are sent as "".
     * Every failure is swallowed, so a click never fails because of reporting.
     */
    public static final void reportClick(final Context context, final ProviderInfo info, final String names, final int type) {
        if (info != null && context != null) {
            try {
                Map<String, String> params = info.getParams();
                String appKey = params.get(StringConstants.appKeyParam());
                String secret = params.get(StringConstants.secretParam());
                String sdkVersion = info.getSdkVersion();
                String adapterVersion = info.getAdapterVersion();
                String platform = info.getPlatform();

                ReportBuilder builder = new ReportBuilder();
                builder.setAppKey(appKey == null ? "" : appKey).setSecret(secret == null ? "" : secret)
                        .setType(type).setPlatform(platform).setSdkVersion(sdkVersion).setAdapterVersion(adapterVersion).setChannel(names == null ? "" : names)
                        .build().send(context);

            } catch (Exception e) {
            }
        }
    }

    /**
     * Same as reportClick, but also attaches the clicked item's position to the report.
     */
    public static final void reportClickWithCode(final Context context, final ProviderInfo info, final String names, final int type, final int position) {
        if (info != null && context != null) {
            try {
                Map<String, String> params = info.getParams();
                String appKey = params.get(StringConstants.appKeyParam());
                String secret = params.get(StringConstants.secretParam());
                String sdkVersion = info.getSdkVersion();
                String adapterVersion = info.getAdapterVersion();
                String platform = info.getPlatform();

                ReportBuilder builder = new ReportBuilder();
                builder.setAppKey(appKey == null ? "" : appKey).setSecret(secret == null ? "" : secret)
                        .setType(type).setPlatform(platform).setSdkVersion(sdkVersion).setAdapterVersion(adapterVersion).setChannel(names == null ? "" : names)
                        .setCode(position)
                        .build().send(context);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Synchronized on TrackHelper.class, so pool threads send these type-10 reports one at a time.
     */
    static final synchronized void reportClickSynced(Context context, AdWrapper item) {
        reportClick(context, item.getProviderInfo(), item.getAdId(), 10);
    }


    public static final void trackAll(Context context, List<AdWrapper> items) {
        try {
            // The task gets its own copy of the list, so later changes to the caller's list do not
            // affect it. Entries in requests follow the same order as originItems.
            List<AdWrapper> originItems = new LinkedList<AdWrapper>();
            originItems.addAll(items);
            List<LoadResult> requests = new LinkedList<LoadResult>();
            if (items != null && !items.isEmpty()) {
                for (AdWrapper item : items) {
                    LoadResult result = new LoadResult();
                    result.adId = item.getAdId();
                    result.clickUrl = item.getClickUrl();
                    requests.add(result);
                }

                // Nothing is resolved while the shared pool is null.
                if (EvlaraStoreAd.sTrackPool != null) {
                    EvlaraStoreAd.sTrackPool.execute(new TrackTask(context, requests, originItems));
                }
            }
        } catch (Exception e) {
        }
    }

    public static final void handleClick(Context context, AdWrapper item, ActivityListener listener) {
        try {
            if (item == null) {
                return;
            }

            // onLoadStarted always comes first. When a link is already resolved, onLoadFinished
            // follows at once, as it does with no pool. Otherwise the callback on the pool thread
            // reports it.
            if (listener != null) {
                listener.onLoadStarted();
            }

            if (item.getPlatform() != null) {
                UrlOpener.open(context, item.getPlatform());
                if (listener != null) {
                    listener.onLoadFinished();
                }
            } else {
                List<AdWrapper> originItems = new LinkedList<AdWrapper>();
                originItems.add(item);
                List<LoadResult> requests = new LinkedList<LoadResult>();
                LoadResult result = new LoadResult();
                result.adId = item.getAdId();
                result.clickUrl = item.getClickUrl();
                requests.add(result);
                if (EvlaraStoreAd.sTrackPool != null) {
                    EvlaraStoreAd.sTrackPool.execute(new TrackWithListenerTask(context, requests, originItems, listener));
                } else if (listener != null) {
                    listener.onLoadFinished();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reports with the first item's provider info. An empty list throws inside the try, so nothing
     * is sent.
     */
    public static final void reportFirst(Context context, List<AdWrapper> list, String name, int type) {
        if (context == null || list == null) {
            return;
        }

        try {
            AdWrapper first = list.get(0);
            ProviderInfo info = first.getProviderInfo();
            if (info != null) {
                reportClick(context, info, name, type);
            }

        } catch (Exception e) {
        }
    }
}
