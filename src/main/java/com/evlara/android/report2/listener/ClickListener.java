/*
 * Receives a click report with its context, URL and extra information.
 */
package com.evlara.android.report2.listener;

import android.content.Context;

public interface ClickListener {

    void onReport(Context context, String url, String extraInfo);
}
