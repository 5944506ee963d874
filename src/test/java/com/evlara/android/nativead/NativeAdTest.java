/*
 * Exercises NativeProviderChain under Robolectric against a test AdServer and stub provider
 * adapters. A chain is built from an AdResponse, fetched through AdLoader or assembled by hand,
 * and tries each provider's adapter in turn. Each outcome sends a numbered report to the server;
 * the loaded adapter's assets, its impression held back while paused, its click that opens a URL,
 * and its destroy are checked. Callback records what the chain and ad report back, and TestAdapter
 * counts every load in a static field that setUp resets.
 */
package com.evlara.android.nativead;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.evlara.android.AdError;
import com.evlara.android.EvlaraSdk;
import com.evlara.android.TestSupport;
import com.evlara.android.mediation.NativeProviderAdapter;
import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.nativead.adapter.NativeAdAdapter;
import com.evlara.android.nativead.loader.NativeLoadCallback;
import com.evlara.android.nativead.loader.NativeProviderChain;
import com.evlara.android.request.AdLoader;
import com.evlara.android.request.AdResponse;
import com.evlara.android.request.AdResponseListener;
import com.evlara.android.util.StringConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adserver.AdServer;

import static com.evlara.android.TestSupport.awaitReport;
import static com.evlara.android.TestSupport.reports;
import static com.evlara.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    /** A provider's adapter that answers "no fill" once its load call has returned. */
    public static class FailingAdapter extends TestAdapter {
        @Override
        public void load(android.content.Context context, ProviderInfo provider) {
            super.load(context, provider);
            // Status 7 and "no fill" are the values later expected in the failure report and in
            // the log line.
            new Handler(Looper.getMainLooper()).post(() -> providerLoadFail(7, "no fill"));
        }
    }

    /** A provider's adapter that succeeds at once. */
    public static class SucceedingAdapter extends TestAdapter {
        @Override
        public void load(android.content.Context context, ProviderInfo provider) {
            super.load(context, provider);
            // Success is reported inside load itself, before it returns.
            providerLoadSuccess();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private AdServer server;
    private final Callback callback = new Callback();

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        // The count is static and outlives each test, so it is zeroed before every test.
        TestAdapter.loads = 0;
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the SERVER setting after stopping the server, so the next test does not inherit a
        // stale address.
        EvlaraSdk.set(EvlaraSdk.SERVER, null);
    }

    @Test
    public void chainTriesProvidersInOrderUntilOneLoads() throws Exception {
        AdResponse response = fetch("native-main");
        // Placed at index 0 with ad type 3, the failing provider is tried before the response's
        // own providers.
        response.getProviders().add(0, provider("fail-net", FailingAdapter.class, 3));
        new NativeProviderChain(app, response, callback).load();
        waitFor(() -> callback.loaded != null);

        assertTrue(callback.loaded instanceof NativeAdAdapter);
        assertTrue(callback.errors.isEmpty());
        assertEquals("Book Nook", callback.loaded.getTitle());
        // Report type 1 carries a provider failure: platform in device_id, code in status, message
        // in extra.
        Map<String, String> failed = awaitReport(server, 1);
        assertEquals("fail-net", failed.get("device_id"));
        assertEquals("7", failed.get("status"));
        assertEquals("no fill", failed.get("extra"));
        assertTrue(ShadowLog.getLogsForTag("EvlaraSdk").stream()
                .anyMatch(l -> l.msg.equals("native provider fail-net failed: 7 no fill")));
        // Report type 0 carries the successful load, with the served provider's key and channel.
        Map<String, String> loaded = awaitReport(server, 0);
        assertEquals("evlara-native", loaded.get("device_id"));
        assertEquals("nk-native-1e2f", loaded.get("app_key"));
        assertEquals("ch-native", loaded.get("channel"));
        // The request report goes to the other provider only, with its keys.
        Map<String, String> request = awaitReport(server, 70);
        assertEquals("fail-net", request.get("device_id"));
        assertEquals("key-fail-net", request.get("app_key"));
        // Exactly one type-70 report, so the provider that loaded from the fetched response sends
        // none.
        assertEquals(1, reports(server, 70).size());
    }

    @Test
    public void nativeAdShowsOpensAndCountsItsImpression() throws Exception {
        new NativeProviderChain(app, fetch("native-main"), callback).load();
        waitFor(() -> callback.loaded != null);
        NativeProviderAdapter ad = callback.loaded;
        String base = server.url();
        assertEquals("Read free classics offline.", ad.getDescription());
        assertEquals("Install", ad.getActionName());
        // Image URLs carry the size as a query, e.g. w=100&h=100 for the 100x100 icon.
        assertImage(ad.getIcon(), 100, 100, base + "/img/icon-nat-001.png?w=100&h=100");
        assertImage(ad.getImage(), 600, 300, base + "/img/pic-nat-001.png?w=600&h=300");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // For this provider the main view is an ImageView, which is what lets the test read its
        // drawable.
        ImageView main = (ImageView) ad.createMain(activity);
        ImageView icon = new ImageView(activity);
        ad.displayIcon(icon);
        // Both images load asynchronously, so the test polls until both drawables are set.
        waitFor(() -> main.getDrawable() != null && icon.getDrawable() != null);
        assertEquals(600, ((BitmapDrawable) main.getDrawable()).getBitmap().getWidth());
        assertEquals(100, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        // Shown while paused: the impression waits for resume.
        ad.registerActionView(main);
        // Paused before the view is attached, so attaching and running the main looper must not
        // count an impression.
        ad.pause();
        activity.setContentView(main);
        // Idling runs every task queued on the main looper, so any impression logic has had its
        // chance to run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, callback.impressions);
        ad.resume();
        // Resume counts the held impression synchronously; no wait is needed.
        assertEquals(1, callback.impressions);
        // Report type 2 carries the impression; the impression tracker URL is hit separately and
        // is polled for next.
        assertEquals("evlara-native", awaitReport(server, 2).get("device_id"));
        waitFor(() -> server.hits().contains("/track/imp/nat-001"));

        main.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The click opens the ad's click URL, hops=1 included, as an ACTION_VIEW intent.
        assertEquals(base + "/click/nat-001?hops=1", opened.getDataString());
        assertEquals(1, callback.clicks);
        // Report type 4 carries the click.
        assertEquals("evlara-native", awaitReport(server, 4).get("device_id"));
        waitFor(() -> server.hits().contains("/track/click/nat-001"));

        ad.destroy();
        // After destroy a click no longer reaches the callback, so the count stays at 1.
        main.performClick();
        assertEquals(1, callback.clicks);
    }

    @Test
    public void missingAdapterFailsWith103AndTheNextIsTried() throws Exception {
        // The "native-fallthrough" slot lists a provider whose adapter class cannot be loaded,
        // followed by one that works.
        new NativeProviderChain(app, fetch("native-fallthrough"), callback).load();
        waitFor(() -> callback.loaded != null);
        Map<String, String> failed = awaitReport(server, 1);
        assertEquals("missing-native", failed.get("device_id"));
        // A missing adapter class fails with status 103 in the type-1 report, and the chain still
        // reaches "Book Nook".
        assertEquals("103", failed.get("status"));
        assertEquals("Book Nook", callback.loaded.getTitle());
    }

    @Test
    public void chainEndsOnWrongTypeOnAllFailedAndOnNone() {
        // The first provider's type 2 is not native, so the chain ends with AD_TYPE_ERROR before
        // loading anything. The later type-3 provider is never tried either, which is why loads
        // stays 0.
        load(provider("video", SucceedingAdapter.class, 2), provider("ok", SucceedingAdapter.class, 3));
        assertEquals(Arrays.asList(AdError.AD_TYPE_ERROR), callback.errors);
        assertEquals(0, TestAdapter.loads);

        // Both adapters load and fail, so loads becomes 2 and the chain reports NO_ADAPTERS once.
        load(provider("a", FailingAdapter.class, 3), provider("b", FailingAdapter.class, 3));
        assertEquals(Arrays.asList(AdError.NO_ADAPTERS), callback.errors);
        assertEquals(2, TestAdapter.loads);

        // An empty provider list also ends with NO_ADAPTERS. loaded stays null because nothing in
        // this test ever succeeded.
        load();
        assertEquals(Arrays.asList(AdError.NO_ADAPTERS), callback.errors);
        assertNull(callback.loaded);
    }

    /**
     * Clears only the recorded errors; loaded and the static load count carry over between calls.
     * The provider list is wrapped in a mutable ArrayList.
     */
    private void load(ProviderInfo... providers) {
        callback.errors.clear();
        new NativeProviderChain(app, new AdResponse(0, "ok", 0, new ArrayList<>(Arrays.asList(providers))),
                callback).load();
        // Drains the main looper so failures posted by FailingAdapter have arrived before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AdResponse fetch(String slot) throws Exception {
        // A one-element array lets the anonymous listener hand the response back to this method.
        final AdResponse[] got = {null};
        new AdLoader(new AdResponseListener() {
            public void onFailure(int code, String message) {
                // Any failed fetch throws from the listener instead of returning a response.
                throw new AssertionError(code + " " + message);
            }

            public void onResponse(AdResponse response) {
                got[0] = response;
            }
        }).load(app, StringConstants.getNativeAdType(), slot);
        waitFor(() -> got[0] != null);
        return got[0];
    }

    /**
     * Gives each provider an app key of "key-" plus its platform, e.g. "key-fail-net", which is
     * what the request report is checked against. Versions are "1.0" and the adapter is named by
     * class.
     */
    private static ProviderInfo provider(String platform, Class<?> adapter, int adType) {
        Map<String, String> params = new HashMap<>();
        params.put(StringConstants.appKeyParam(), "key-" + platform);
        return new ProviderInfo(platform, adapter.getName(), adType, "1.0", "1.0", 30, params);
    }

    private static void assertImage(NativeProviderAdapter.Image image, int width, int height, String url) {
        assertEquals(width, image.getWidth());
        assertEquals(height, image.getHeight());
        assertEquals(url, image.getUrl());
    }

    /**
     * Keeps the last loaded adapter, every error in order, and counts of clicks and impressions.
     */
    static class Callback implements NativeLoadCallback {
        NativeProviderAdapter loaded;
        final List<AdError> errors = new ArrayList<>();
        int clicks;
        int impressions;

        public void onLoadSuccess(NativeProviderAdapter adapter) {
            loaded = adapter;
        }

        public void onLoadFail(AdError error) {
            errors.add(error);
        }

        public void onClick() {
            clicks++;
        }

        public void onImpress() {
            impressions++;
        }
    }

    /** Loads nothing itself; counts loads. */
    public abstract static class TestAdapter extends NativeProviderAdapter {
        /**
         * Static so every subclass instance adds to one shared count.
         */
        static int loads;

        @Override
        public void load(android.content.Context context, ProviderInfo provider) {
            super.load(context, provider);
            loads++;
        }

        /**
         * Stubs that return null or do nothing, so subclasses only override load.
         */
        public View createMain(android.content.Context context) { return null; }
        public Image getIcon() { return null; }
        public Image getImage() { return null; }
        public String getTitle() { return null; }
        public String getDescription() { return null; }
        public String getActionName() { return null; }
        public void registerActionView(View view) { }
        public void displayIcon(ImageView imageView) { }
        public void destroy() { }
        public void pause() { }
        public void resume() { }
        public String getAdapterVersion() { return "1.0"; }
        public String getProviderSdkVersion() { return "1.0"; }
    }
}
