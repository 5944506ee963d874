package com.evlara.android.appwall.icons;

import android.content.Context;

import com.evlara.android.common.log.AdLog;
import com.evlara.android.report2.ReportListener;
import com.evlara.android.report2.model.LoadResult;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;

/**
 * Follows each click URL's redirects, on the calling thread, to its final link. The result for
 * the i-th click URL goes to the listener with the i-th mark object: onResult with its redirectUrl,
 * or onResultObject when the URL leads nowhere.
 */
public class UrlRedirectLoader {

    /**
     * Resolves every URL of the list.
     */
    public static final int MODE_MULTI = 1;

    private static final int MAX_REDIRECTS = 10;

    private final List<LoadResult> results;
    private final List<?> marks;
    private final int mode;
    private final ReportListener listener;

    public UrlRedirectLoader(Context context, List<LoadResult> results, List<?> marks, int mode,
                             ReportListener listener) {
        this.results = results;
        this.marks = marks;
        this.mode = mode;
        this.listener = listener;
    }

    public void start() {
        int count = mode == MODE_MULTI ? results.size() : Math.min(1, results.size());
        for (int i = 0; i < count; i++) {
            LoadResult result = results.get(i);
            Object mark = i < marks.size() ? marks.get(i) : null;
            result.redirectUrl = resolve(result.clickUrl);
            if (result.redirectUrl != null) {
                listener.onResult(result, mark);
            } else {
                listener.onResultObject(mark);
            }
        }
    }

    /**
     * Returns the last link of the redirect chain, or null when the first URL does not redirect.
     * A link that is not http(s), such as a store link, is not followed.
     */
    static String resolve(String clickUrl) {
        String url = clickUrl;
        String last = null;
        try {
            for (int hop = 0; hop < MAX_REDIRECTS && url != null && url.matches("(?i)https?://.*"); hop++) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                if (code / 100 != 3 || location == null) {
                    break;
                }
                url = URI.create(url).resolve(location).toString();
                last = url;
            }
        } catch (Exception e) {
            AdLog.warn("click url %s not resolved: %s", clickUrl, e);
        }
        return last;
    }
}
