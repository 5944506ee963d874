package com.evlara.android.videoad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.evlara.android.AdError;
import com.evlara.android.EvlaraSdk;
import com.evlara.android.TestSupport;
import com.evlara.android.videoad.adapter.VideoAdapter;
import com.evlara.android.videoad.loader.SingleVideoLoader;
import com.evlara.android.videoad.loader.VideoAdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import adserver.AdServer;

import static android.os.Looper.getMainLooper;
import static com.evlara.android.TestSupport.awaitReport;
import static com.evlara.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoAdJobsTest {

    private AdServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        EvlaraSdk.set(EvlaraSdk.VOLUME, null);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        EvlaraSdk.set(EvlaraSdk.SERVER, null);
        EvlaraSdk.set(EvlaraSdk.VOLUME, null);
    }

    private EvlaraVideoAd ad(String slot) {
        EvlaraVideoAd ad = new EvlaraVideoAd(activity, slot);
        ad.setListener(new EvlaraVideoAdListener() {
            public void onVideoLoaded(EvlaraVideoAd a) { events.add("loaded " + a.isReady() + " " + a.getPlatform()); }
            public void onVideoLoadFailed(EvlaraVideoAd a, AdError e) { events.add("failed " + e.getCode()); }
            public void onVideoClick(EvlaraVideoAd a) { events.add("click"); }
            public void onVideoShow(EvlaraVideoAd a) { events.add("show"); }
            public void onVideoStarted(EvlaraVideoAd a) { events.add("started"); }
            public void onVideoClosed(EvlaraVideoAd a) { events.add("closed " + a.isReady()); }
            public void onVideoRewarded(EvlaraVideoAd a, EvlaraVideoAdReward r) {
                events.add("reward " + r.getType() + " " + r.getAmount());
            }
        });
        return ad;
    }

    private String loadOnce(String slot) throws Exception {
        events.clear();
        ad(slot).load();
        waitFor(() -> !events.isEmpty());
        return events.get(0);
    }

    private String last() {
        return events.get(events.size() - 1);
    }

    @Test
    public void loadGetsTheSlotsVideoThroughTheProvidersAdapter() throws Exception {
        EvlaraVideoAd ad = ad("video-main");
        ad.load();
        waitFor(() -> !events.isEmpty());
        assertEquals(List.of("loaded true evlara-video"), events);
        assertTrue(ad.chain instanceof SingleVideoLoader);
        assertTrue(ad.provider instanceof VideoAdapter);
        assertEquals("evlara-video", awaitReport(server, 0).get("device_id"));
    }

    @Test
    public void loadTargetProviderAsksForThatProviderAlone() throws Exception {
        EvlaraVideoAd ad = ad("video-multi");
        ad.loadTargetProvider("no-such-provider");
        waitFor(() -> !events.isEmpty());
        assertEquals(List.of("failed " + AdError.NO_ADAPTERS.getCode()), events);
        ad.loadTargetProvider("evlara-video2");
        waitFor(() -> events.size() > 1);
        assertEquals("loaded true evlara-video2", last());
        assertTrue(ad.chain instanceof VideoAdManager);
    }

    @Test
    public void showPlaysTheAdThenRewardsAndCloses() throws Exception {
        EvlaraSdk.set(EvlaraSdk.VOLUME, "0.5");
        EvlaraVideoAd ad = ad("video-main");
        ad.show();
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        ad.load();
        ad.load();
        waitFor(() -> !events.isEmpty());
        ad.show();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(List.of("loaded true evlara-video", "show", "started"), events);
        assertFalse(ad.isReady());
        assertEquals(0.5f, players.get(0).getLeftVolume(), 0f);
        ad.load();
        assertTrue(dialog.isShowing());

        ViewGroup frame = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        frame.getChildAt(0).performClick();
        assertEquals("click", last());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.url() + "/click/vid-001?hops=1", opened.getDataString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("reward coins 5", last());
        View close = frame.getChildAt(1);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals("closed false", last());
        assertFalse(dialog.isShowing());

        for (int type : new int[]{2, 7, 4, 50, 51, 52, 53, 8}) {
            assertEquals("evlara-video", awaitReport(server, type).get("device_id"));
        }
        waitFor(() -> server.hits().containsAll(List.of("/track/imp/vid-001", "/track/click/vid-001")));
        assertEquals(1, Collections.frequency(events, "loaded true evlara-video"));
        ad.load();
        waitFor(() -> last().startsWith("loaded"));
        assertTrue(ad.isReady());
    }

    @Test
    public void loadFailuresReachTheListener() throws Exception {
        assertEquals("failed " + AdError.AD_TYPE_ERROR.getCode(), loadOnce("native-main"));
        assertEquals("failed 404", loadOnce("no-such-slot"));
        Map<String, String> report = awaitReport(server, 6);
        assertEquals("404", report.get("status"));
        assertEquals("no-such-slot", report.get("mark"));
        assertEquals("loaded true evlara-video", loadOnce("video-fallthrough"));
        report = awaitReport(server, 1);
        assertEquals("missing-video", report.get("device_id"));
        assertEquals("103", report.get("status"));
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("failed " + AdError.NETWORK_NOT_AVAILABLE.getCode(), loadOnce("video-main"));
    }

    @Test
    public void aLoadThatNeverEndsIsDroppedAfterThreeMinutes() throws Exception {
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        silent.setSoTimeout(10000);
        EvlaraSdk.set(EvlaraSdk.SERVER, "http://127.0.0.1:" + silent.getLocalPort());
        EvlaraVideoAd ad = ad("video-main");
        ad.load();
        Socket unanswered = silent.accept();
        try {
            shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(3).minusSeconds(1));
            assertTrue(ad.loading.get());
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(ad.loading.get());
            assertTrue(events.isEmpty());
            EvlaraSdk.set(EvlaraSdk.SERVER, server.url());
            ad.load();
            waitFor(() -> !events.isEmpty());
            assertEquals(List.of("loaded true evlara-video"), events);
        } finally {
            silent.close();
            unanswered.close();
        }
        // the unanswered request now fails; let that land here, not in a later test
        waitFor(() -> events.size() > 1);
    }
}
