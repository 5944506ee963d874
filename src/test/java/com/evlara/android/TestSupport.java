package com.evlara.android;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import adserver.AdServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the stand-in ad server on a free loopback port, and waiting for the SDK's
 * worker threads while the main looper runs what they post.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the stand-in and points the SDK's "Server" setting at it.
     */
    public static AdServer startServer() {
        AdServer server = AdServer.start(0);
        EvlaraSdk.set(EvlaraSdk.SERVER, server.url());
        return server;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public static List<Map<String, String>> reports(AdServer server, int type) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> report : server.reports()) {
            if (String.valueOf(type).equals(report.get("type"))) {
                found.add(report);
            }
        }
        return found;
    }

    /**
     * Waits for the first report of the type and returns it.
     */
    public static Map<String, String> awaitReport(final AdServer server, final int type) throws Exception {
        waitFor(() -> !reports(server, type).isEmpty());
        return reports(server, type).get(0);
    }
}
