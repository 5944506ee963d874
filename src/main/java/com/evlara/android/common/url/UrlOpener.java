package com.evlara.android.common.url;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evlara.android.common.log.AdLog;

public class UrlOpener {

    /**
     * Opens the link with a VIEW intent in a new task, so any context, on any thread, may call it.
     */
    public static void open(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            AdLog.error(e);
        }
    }
}
