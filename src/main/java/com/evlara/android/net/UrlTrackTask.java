package com.evlara.android.net;

import android.content.Context;

import com.evlara.android.common.log.AdLog;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pings one tracker URL with a GET; the answer is read and dropped.
 */
public class UrlTrackTask implements Runnable {

    private final String url;

    public UrlTrackTask(Context context, String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code < 400) {
                AdRequestTask.readAll(connection.getInputStream());
            }
            connection.disconnect();
        } catch (Exception e) {
            AdLog.warn("tracker %s failed: %s", url, e);
        }
    }
}
