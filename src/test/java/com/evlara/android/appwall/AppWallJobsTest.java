/*
 * Robolectric tests that drive the app wall end to end against a local AdServer: loading a slot,
 * showing StoreActivity, clicking ads and checking the reports the server received. EvlaraStoreAd
 * keeps its ad list and track pool in static fields shared across instances, so setUp and tearDown
 * clear the ads and start or stop a fresh server around each test. The helpers load, show, laidOut
 * and awaitOpened run the main looper through TestSupport.waitFor, so asynchronous loading and
 * link resolution finish before the assertions.
 */
package com.evlara.android.appwall;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlara.android.AdError;
import com.evlara.android.EvlaraSdk;
import com.evlara.android.TestSupport;
import com.evlara.android.appwall.icons.ResourceIds;
import com.evlara.android.request.AdWrapper;
import com.evlara.android.util.StarRatingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import adserver.AdServer;

import static com.evlara.android.TestSupport.awaitReport;
import static com.evlara.android.TestSupport.reports;
import static com.evlara.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app wall's jobs, each run the way an app drives it, against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class AppWallJobsTest {

    /**
     * Every expected store link starts with this prefix, followed by the package name and an
     * optional referrer.
     */
    static final String STORE = "market://details?id=";

    Application app;
    AdServer server;
    /**
     * Captured from EvlaraStoreAd.sTrackPool after a load, so tearDown can stop its threads.
     */
    ExecutorService pool;
    /**
     * Listener results in arrival order, checked against exact lists.
     */
    final List<Object> heard = new ArrayList<>();
    /**
     * Data URIs of the VIEW intents that awaitOpened collected, in the order they were taken.
     */
    final List<String> opened = new ArrayList<>();

    @Before
    public void setUp() {
        EvlaraStoreAd.clearAds();
        app = RuntimeEnvironment.getApplication();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        if (pool != null) {
            pool.shutdownNow();
        }
        EvlaraStoreAd.clearAds();
        server.stop();
        // Clearing the server setting keeps the stopped server's URL from carrying into the next
        // test.
        EvlaraSdk.set(EvlaraSdk.SERVER, null);
    }

    /** Loads the slot and waits for the listener; heard gets "ok" or the AdError. */
    EvlaraStoreAd load(String slot) throws Exception {
        EvlaraStoreAd wall = new EvlaraStoreAd(app, slot);
        wall.setAdListener(new StoreAdLoadListener() {
            public void onLoadSuccess() {
                heard.add("ok");
            }

            public void onLoadFailed(AdError error) {
                heard.add(error);
            }
        });
        // The count is taken before load, so waitFor sees only this call's result even when heard
        // already holds earlier ones.
        int before = heard.size();
        wall.load();
        pool = EvlaraStoreAd.sTrackPool;
        waitFor(() -> heard.size() > before);
        return wall;
    }

    ActivityController<StoreActivity> show(EvlaraStoreAd wall) {
        wall.show();
        // show only fires an intent, which Robolectric does not act on, so the activity is built
        // from that intent and run through setup.
        return Robolectric.buildActivity(StoreActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // Measuring at 1080 px wide with up to 4000 px height and then laying out makes
        // RecyclerView create its child views, so getChildAt works.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The stand-in fills each image with one colour taken from its name. */
    static boolean shows(View view, String image) {
        Object d = ((ImageView) view).getDrawable();
        return d instanceof BitmapDrawable
                && ((BitmapDrawable) d).getBitmap().getPixel(0, 0) == (0xFF000000 | (image.hashCode() & 0xFFFFFF));
    }

    static Object star(StarRatingView stars, int i) {
        // Returns the bitmap object itself, so stars are compared by identity: equal references
        // mean the same full or empty star image.
        return ((BitmapDrawable) ((ImageView) stars.getChildAt(i)).getDrawable()).getBitmap();
    }

    /** Waits until n links were opened with a VIEW intent. */
    void awaitOpened(int n) throws Exception {
        waitFor(() -> {
            // Drains every started activity on each poll, so intents from several clicks are
            // counted whatever order their resolution finishes in.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; opened.add(i.getDataString())) {
                assertEquals(Intent.ACTION_VIEW, i.getAction());
            }
            return opened.size() >= n;
        });
    }

    @Test
    public void loadFillsTheWallOnceAndLoadsAgain() throws Exception {
        EvlaraStoreAd wall = load("wall-main");
        // heard holds exactly one "ok", so the load reported once.
        assertEquals(List.of("ok"), heard);
        assertTrue(wall.isReady());
        assertEquals(12, EvlaraStoreAd.ads.size());
        AdWrapper first = (AdWrapper) EvlaraStoreAd.ads.get(0);
        assertEquals("Puzzle Garden", first.getTitle());
        assertEquals(server.url() + "/img/pic-evl-001.png?w=600&h=300", first.getMainInfo().getUrl());
        assertEquals("evlara-wall", first.getProviderInfo().getPlatform());
        assertEquals("20", first.getProviderInfo().getParams().get("count"));

        // A second load on the same wall reports success again and leaves 12 ads, not 24.
        wall.load();
        waitFor(() -> heard.size() == 2);
        assertEquals(List.of("ok", "ok"), heard);
        assertEquals(12, EvlaraStoreAd.ads.size());
    }

    @Test
    public void showBuildsTheWallAndBackClosesIt() throws Exception {
        EvlaraStoreAd wall = load("wall-main");
        wall.show("Top apps");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Showing uses up the ready state, so the second show starts nothing.
        assertFalse(wall.isReady());
        wall.show("again");
        assertNull(shadowOf(app).getNextStartedActivity());

        ActivityController<StoreActivity> controller = Robolectric.buildActivity(StoreActivity.class, intent).setup();
        StoreActivity activity = controller.get();
        assertEquals("Top apps", text(activity.getWindow().getDecorView(), ResourceIds.toolbarTitleId));
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.tryButtonId).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.hotSectionId).getVisibility());
        View hero = ((ViewGroup) activity.findViewById(ResourceIds.imageContainerId)).getChildAt(0);
        RecyclerView cards = laidOut(activity, ResourceIds.hotListId);
        RecyclerView rows = laidOut(activity, ResourceIds.appListId);
        // With 12 ads the wall shows one hero, 7 hot cards and 4 rows: 1 + 7 + 4 = 12.
        assertEquals(7, cards.getChildCount());
        assertEquals("Rooftop Runner", text(cards.getChildAt(0), ResourceIds.cardTitleId));
        assertEquals(4, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("Coin Keeper", text(row, ResourceIds.appTitleId));
        assertEquals("Track what you spend each week.", text(row, ResourceIds.appDescriptionId));
        // Rating 4: four full stars, then an empty one.
        StarRatingView stars = (StarRatingView) row.findViewById(ResourceIds.appRatingId);
        assertTrue(star(stars, 0) == star(stars, 3) && star(stars, 3) != star(stars, 4));
        // Images load asynchronously, so the test polls until the hero, the first card and the
        // first and last row icons show their colours.
        waitFor(() -> shows(hero, "pic-evl-001")
                && shows(cards.getChildAt(0).findViewById(ResourceIds.cardIconId), "icon-evl-002")
                && shows(row.findViewById(ResourceIds.appIconId), "icon-evl-009")
                && shows(rows.getChildAt(3).findViewById(ResourceIds.appIconId), "icon-evl-012"));

        activity.findViewById(ResourceIds.toolbarIconId).performClick();
        assertTrue(activity.isFinishing());
        // Destroying the activity clears the shared ads, so the wall stays not ready until it is
        // loaded again.
        controller.pause().stop().destroy();
        assertFalse(wall.isReady());
        assertNull(EvlaraStoreAd.ads);
    }

    @Test
    public void clickResolvesReportsAndOpensTheStoreLink() throws Exception {
        // Hold the resolving pool so that the first clicks find their links unresolved.
        CountDownLatch gate = new CountDownLatch(1);
        // The pool's single thread is kept busy waiting on the gate, so every resolution task
        // stays queued behind it.
        EvlaraStoreAd.sTrackPool = Executors.newSingleThreadExecutor();
        EvlaraStoreAd.sTrackPool.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        StoreActivity activity = show(load("wall-main")).get();
        RecyclerView rows = laidOut(activity, ResourceIds.appListId);
        rows.getChildAt(0).performClick();
        // The loading dialog appears because the clicked row's link is not resolved yet.
        assertTrue(activity.loadingDialog.isShowing());
        rows.getChildAt(3).performClick();
        gate.countDown();
        awaitOpened(2);
        // Idling the main looper lets the dismissal that follows resolution run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.loadingDialog.isShowing());
        // The order of the two links is not fixed, so both are compared as a set.
        assertEquals(Set.of(STORE + "com.example.budget&referrer=evlara-evl-009", STORE + "com.example.stars"),
                new HashSet<>(opened));
        waitFor(() -> reports(server, 15).size() == 2);
        Set<String> codes = new HashSet<>();
        reports(server, 15).forEach(r -> codes.add(r.get("code")));
        // The two clicks send one type 15 report each, one with code 1 and one with code 4.
        assertEquals(Set.of("1", "4"), codes);

        // The background resolution has run by now: these links open at once.
        laidOut(activity, ResourceIds.hotListId).getChildAt(1).performClick();
        assertEquals(STORE + "com.example.notes&referrer=evlara-evl-003",
                shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("2", awaitReport(server, 14).get("code"));
        activity.findViewById(ResourceIds.tryButtonId).performClick();
        activity.findViewById(ResourceIds.imageContainerId).performClick();
        // The Try button and the hero image both open the first ad's link, one intent each.
        for (int i = 0; i < 2; i++) {
            assertEquals(STORE + "com.example.puzzle&referrer=evlara-evl-001",
                    shadowOf(app).getNextStartedActivity().getDataString());
        }
        waitFor(() -> reports(server, 13).size() == 2);
        assertEquals("1", reports(server, 13).get(1).get("code"));
    }

    @Test
    public void loadResolvesEveryLinkInTheBackgroundAndReports() throws Exception {
        EvlaraStoreAd wall = load("wall-main");
        List<AdWrapper> ads = new ArrayList<AdWrapper>(EvlaraStoreAd.ads);
        waitFor(() -> ads.stream().allMatch(ad -> ad.getPlatform() != null));
        for (AdWrapper ad : ads) {
            String store = STORE + ad.getPackageName();
            // Ad evl-012 is served without a referrer, so its resolved link is the bare store
            // link.
            assertEquals(ad.getAdId().equals("evl-012") ? store : store + "&referrer=evlara-" + ad.getAdId(),
                    ad.getPlatform());
        }
        // Builds the twelve ids evl-001 through evl-012 joined by commas; for example, i = 7
        // formats as evl-007.
        String ids = IntStream.rangeClosed(1, 12).mapToObj(i -> String.format("evl-%03d", i))
                .collect(Collectors.joining(","));
        assertEquals(ids, awaitReport(server, 0).get("channel"));
        // Only evl-012 appears in the type 10 report.
        assertEquals("evl-012", awaitReport(server, 10).get("channel"));

        show(wall);
        assertEquals("wk-wall-1a2b", awaitReport(server, 11).get("app_key"));
        assertEquals(ids, awaitReport(server, 2).get("channel"));
    }
}
