/*
 * Robolectric tests for the app wall's layout split, its load error reporting and the static state
 * shared by EvlaraStoreAd instances. setUp and tearDown clear the static ad list, stop the track
 * pool and the server, and reset the server setting, so each test starts empty. showAds skips
 * loading: it writes the static list directly and shows the wall from a fresh instance.
 */
package com.evlara.android.appwall;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evlara.android.AdError;
import com.evlara.android.EvlaraSdk;
import com.evlara.android.TestSupport;
import com.evlara.android.appwall.icons.ResourceIds;
import com.evlara.android.appwall.icons.StoreTexts;
import com.evlara.android.request.AdImage;
import com.evlara.android.request.AdItem;
import com.evlara.android.request.AdWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import adserver.AdServer;

import static com.evlara.android.TestSupport.awaitReport;
import static com.evlara.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the app wall's jobs rest on: the hero/cards/rows split, load errors, and the shared flags. */
@RunWith(RobolectricTestRunner.class)
public class AppWallRulesTest {

    Application app;
    AdServer server;
    /**
     * Holds the slot name on success or the error code on failure, in arrival order.
     */
    final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() {
        EvlaraStoreAd.clearAds();
        app = RuntimeEnvironment.getApplication();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        if (EvlaraStoreAd.sTrackPool != null) {
            EvlaraStoreAd.sTrackPool.shutdownNow();
        }
        EvlaraStoreAd.clearAds();
        server.stop();
        EvlaraSdk.set(EvlaraSdk.SERVER, null);
    }

    EvlaraStoreAd wall(String slot) {
        EvlaraStoreAd wall = new EvlaraStoreAd(app, slot);
        wall.setAdListener(new StoreAdLoadListener() {
            public void onLoadSuccess() {
                heard.add(slot);
            }

            public void onLoadFailed(AdError error) {
                heard.add(error.getCode());
            }
        });
        return wall;
    }

    /** Puts n plain ads in the shared list, shows the wall with no title and returns its activity. */
    ActivityController<StoreActivity> showAds(int n) {
        List<AdWrapper> ads = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            // Ad i gets the title "App i", package com.example.ai and id ai, for i from 1 to n.
            ads.add(new AdWrapper(new AdItem(new AdImage(600, 300, null), null, null, "App " + i, "d", null, null,
                    "com.example.a" + i, 3, i, null, null, null, "a" + i, 0)));
        }
        EvlaraStoreAd.ads = ads;
        new EvlaraStoreAd(app, "local").show();
        return Robolectric.buildActivity(StoreActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    static int count(StoreActivity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    @Test
    public void moreThanSevenAdsFillTheHotRow() {
        ActivityController<StoreActivity> controller = showAds(7);
        StoreActivity activity = controller.get();
        assertEquals(StoreTexts.defaultTitle,
                ((TextView) activity.findViewById(ResourceIds.toolbarTitleId)).getText().toString());
        // Seven ads leave the hot section hidden and give 6 rows; eight give 7 hot cards and no
        // rows, so the hot row needs more than seven ads.
        assertEquals(View.GONE, activity.findViewById(ResourceIds.hotSectionId).getVisibility());
        assertEquals(6, count(activity, ResourceIds.appListId));
        controller.pause().stop().destroy();

        activity = showAds(8).get();
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.hotSectionId).getVisibility());
        assertEquals(7, count(activity, ResourceIds.hotListId));
        assertEquals(0, count(activity, ResourceIds.appListId));
    }

    @Test
    public void loadErrorsReachTheListenerWithTheirCode() throws Exception {
        EvlaraStoreAd wall = new EvlaraStoreAd(app, "no-such-slot");
        wall.setAdListener(new StoreAdLoadListener() {
            public void onLoadSuccess() {
            }

            // The first error retries at once.
            public void onLoadFailed(AdError error) {
                heard.add(error.getCode());
                if (heard.size() == 1) {
                    // Loading again from inside the failure callback checks that a new load can
                    // start as soon as the previous one has failed.
                    wall.load();
                }
            }
        });
        wall.load();
        waitFor(() -> heard.size() == 2);
        // The unknown slot fails with 404 both times, and a type 6 report carries that status and
        // the slot name as mark.
        assertEquals(List.of(404, 404), heard);
        Map<String, String> report = awaitReport(server, 6);
        assertEquals("404", report.get("status"));
        assertEquals("no-such-slot", report.get("mark"));
        assertFalse(wall.isReady());

        // Nothing answers at the address: the error has no code from the server.
        AdServer gone = AdServer.start(0);
        gone.stop();
        EvlaraSdk.set(EvlaraSdk.SERVER, gone.url());
        wall.load();
        waitFor(() -> heard.size() == 3);
        assertEquals(-1, heard.get(2));
    }

    @Test
    public void showNeedsAdsAndOneLoadRunsAtATime() throws Exception {
        EvlaraStoreAd main = wall("wall-main");
        main.show();
        // With no ads loaded, show starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        main.load();
        // The second wall starts loading while the first load is still running.
        wall("wall-small").load();
        waitFor(() -> !heard.isEmpty());
        awaitReport(server, 0);
        // Idling after the report lets any late callback arrive before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        // heard holds only wall-main, so the concurrent wall-small load produced no callback.
        assertEquals(List.of("wall-main"), heard);
        assertEquals(12, EvlaraStoreAd.ads.size());
    }
}
