/*
 * Listens for click reports and forwards each one with a non-empty url to
 * EventReporter.reportClick. Two reporters compare equal when their stored urls match.
 */
package com.evlara.android.report;

import android.content.Context;

import com.evlara.android.core.util.ArrayUtils;
import com.evlara.android.report2.listener.ClickListener;

public class ClickReporter implements ClickListener {

    private String url;


    public ClickReporter(String url) {
        this.url = url;
    }

    @Override
    public void onReport(Context context, String url, String extraInfo) {
        // Checks the url argument, not the field, and ignores extraInfo.
        if (!ArrayUtils.isAnyEmpty(new String[]{url})) {
            EventReporter.reportClick(context, url);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClickReporter && this.url.equals(((ClickReporter) o).url);
    }

    @Override
    public int hashCode() {
        return this.url.hashCode();
    }

}
