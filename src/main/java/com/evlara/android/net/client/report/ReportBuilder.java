package com.evlara.android.net.client.report;

import android.content.Context;

import com.evlara.android.net.AdRequestTask;
import com.evlara.android.util.StringConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds one event report; build().send(context) posts it to the ad server's report address off
 * the main thread. Unset fields are not sent.
 */
public class ReportBuilder {

    private final Map<String, String> fields = new HashMap<String, String>();

    private ReportBuilder set(String name, Object value) {
        if (value != null) {
            fields.put(name, String.valueOf(value));
        }
        return this;
    }

    public ReportBuilder setAppKey(String appKey) {
        return set("app_key", appKey);
    }

    public ReportBuilder setSecret(String secret) {
        return set("secret", secret);
    }

    /**
     * The event type, e.g. 0 loaded, 1 load failed, 2 shown, 4 clicked, 6 slot error.
     */
    public ReportBuilder setType(int type) {
        return set("type", type);
    }

    /**
     * The provider's platform.
     */
    public ReportBuilder setPlatform(String platform) {
        return set("device_id", platform);
    }

    /**
     * The provider's SDK version.
     */
    public ReportBuilder setSdkVersion(String sdkVersion) {
        return set("app_version", sdkVersion);
    }

    /**
     * The provider's adapter version.
     */
    public ReportBuilder setAdapterVersion(String adapterVersion) {
        return set("session_id", adapterVersion);
    }

    /**
     * The provider's extra (channel) param, or the ad ids a report is about.
     */
    public ReportBuilder setChannel(String channel) {
        return set("channel", channel);
    }

    /**
     * An error code.
     */
    public ReportBuilder setStatus(int status) {
        return set("status", status);
    }

    /**
     * An error message.
     */
    public ReportBuilder setExtra(String extra) {
        return set("extra", extra);
    }

    /**
     * The clicked item's position.
     */
    public ReportBuilder setCode(int code) {
        return set("code", code);
    }

    /**
     * The slot id, or a tag of the report.
     */
    public ReportBuilder setMark(String mark) {
        return set("mark", mark);
    }

    public Report build() {
        return new Report(new HashMap<String, String>(fields));
    }

    public static class Report {
        private final Map<String, String> fields;

        Report(Map<String, String> fields) {
            this.fields = fields;
        }

        public void send(Context context) {
            new AdRequestTask(context, StringConstants.reportUrl(), fields, null, null, null, 0).start();
        }
    }
}
