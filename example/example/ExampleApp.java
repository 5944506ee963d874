// The example host app: what an app does with the SDK, run under Robolectric as the Android host,
// against the stand-in ad server (stubs/adserver) started in-process on a free loopback port.
// Run it with: mvn -B test -Dtest=ExampleApp -Dsurefire.failIfNoSpecifiedTests=false
package example;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlara.android.AdError;
import com.evlara.android.EvlaraSdk;
import com.evlara.android.appwall.EvlaraStoreAd;
import com.evlara.android.appwall.StoreActivity;
import com.evlara.android.appwall.StoreAdLoadListener;
import com.evlara.android.appwall.icons.ResourceIds;
import com.evlara.android.mediation.NativeProviderAdapter;
import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.nativead.loader.NativeLoadCallback;
import com.evlara.android.nativead.loader.NativeProviderChain;
import com.evlara.android.report.CacheEntry;
import com.evlara.android.report.ClickReporter;
import com.evlara.android.report.EventReporter;
import com.evlara.android.request.AdLoader;
import com.evlara.android.request.AdResponse;
import com.evlara.android.request.AdResponseListener;
import com.evlara.android.track.ProviderReporter;
import com.evlara.android.util.CacheInitializer;
import com.evlara.android.util.StringConstants;
import com.evlara.android.videoad.EvlaraVideoAd;
import com.evlara.android.videoad.EvlaraVideoAdListener;
import com.evlara.android.videoad.EvlaraVideoAdReward;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.Callable;

import adserver.AdServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under RobolectricTestRunner, so the single test below drives the SDK on the JVM with
 * Android framework classes replaced by Robolectric shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    /**
     * Prefixes every line with "[app] " so the host app's output can be told apart from anything
     * else printed to standard output.
     */
    static void say(String line) {
        System.out.println("[app] " + line);
    }

    /**
     * Lets the main thread run what the SDK's worker threads post, until the condition holds.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checks the condition before each round, so an already true condition costs nothing;
        // after 500 rounds of 20 ms, roughly ten seconds plus the idling time, it returns without
        // failing, and later steps then see whatever state exists.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            // Runs the tasks queued on the main looper, which is how callbacks that the SDK posts
            // to the main thread get delivered under Robolectric.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The settings are written before anything loads, because the loaders read the server address
     * from EvlaraSdk. The three demos then run in order, and the finally block stops the server
     * even when a step throws.
     */
    @Test
    public void run() throws Exception {
        AdServer server = AdServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Must come first, since the SDK has no built-in host and every request goes to this
            // address.
            EvlaraSdk.set(EvlaraSdk.SERVER, server.url());
            EvlaraSdk.set(EvlaraSdk.VOLUME, "0.5");
            CacheInitializer.init(app);
            appWall(app);
            video();
            nativeAd(app);
            // Waits a second so that reports still being sent from other threads can arrive before
            // the counts are printed.
            Thread.sleep(1000);
            say("the stand-in got " + server.reports().size() + " reports and " + server.hits().size() + " tracker hits");
        } finally {
            server.stop();
        }
    }

    private void appWall(Application app) throws Exception {
        // A one-element array lets the anonymous listener change the flag while the local itself
        // stays effectively final, which captured locals must be.
        final boolean[] loaded = {false};
        EvlaraStoreAd wall = new EvlaraStoreAd(app, "wall-main");
        wall.setAdListener(new StoreAdLoadListener() {
            @Override
            public void onLoadSuccess() {
                say("app wall: onLoadSuccess");
                // Both callbacks set the same flag so waitFor ends on success or failure; isReady
                // afterwards tells which one happened.
                loaded[0] = true;
            }

            @Override
            public void onLoadFailed(AdError error) {
                say("app wall: onLoadFailed " + error);
                loaded[0] = true;
            }
        });
        wall.load();
        waitFor(() -> loaded[0]);
        say("app wall ready: " + wall.isReady());
        // Under Robolectric, show only records the start intent, so the next lines take that
        // intent and build StoreActivity from it, with setup running it through create, start and
        // resume.
        wall.show("Top apps");
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<StoreActivity> controller = Robolectric.buildActivity(StoreActivity.class, intent).setup();
        StoreActivity wallActivity = controller.get();
        // Lets work the activity posted while starting run before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        say("app wall shows: " + ((TextView) wallActivity.findViewById(ResourceIds.toolbarTitleId)).getText());
        printRows("HOT card", (RecyclerView) wallActivity.findViewById(ResourceIds.hotListId), ResourceIds.cardTitleId);
        RecyclerView list = (RecyclerView) wallActivity.findViewById(ResourceIds.appListId);
        printRows("row", list, ResourceIds.appTitleId);
        say("tap the first row");
        // The list has a child only because printRows measured and laid it out on the line above;
        // an unlaid RecyclerView has no children here.
        list.getChildAt(0).performClick();
        // Waits until the click has recorded an activity start; peek leaves the intent queued, and
        // the next line consumes it with getNextStartedActivity.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        say("opened " + shadowOf(app).getNextStartedActivity().getData());
        // Takes the wall through pause, stop and destroy, then reads isReady again to show the
        // state after closing.
        controller.pause().stop().destroy();
        say("app wall closed, ready: " + wall.isReady());
    }

    /**
     * Measures the list exactly 1080 wide and at most 4000 tall, then lays it out, so RecyclerView
     * creates views only for the rows that fit in that box; rows below 4000 pixels are not
     * printed.
     */
    private static void printRows(String kind, RecyclerView list, int titleId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            say("  " + kind + " " + (i + 1) + ": " + ((TextView) row.findViewById(titleId)).getText());
        }
    }

    private void video() throws Exception {
        // Slot 0 marks that loading has ended, either way; slot 1 marks that the player was
        // closed.
        final boolean[] done = {false, false};
        // Gives every media source a 10000 ms duration and no preparation delay, so the shadow
        // MediaPlayer can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // The video ad is built on a real Activity rather than the Application, since it shows a
        // dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EvlaraVideoAd video = new EvlaraVideoAd(activity, "video-main");
        video.setListener(new EvlaraVideoAdListener() {
            public void onVideoLoaded(EvlaraVideoAd ad) {
                say("video: onVideoLoaded from " + ad.getPlatform());
                done[0] = true;
            }

            public void onVideoLoadFailed(EvlaraVideoAd ad, AdError error) {
                say("video: onVideoLoadFailed " + error);
                done[0] = true;
            }

            public void onVideoClick(EvlaraVideoAd ad) {
                say("video: onVideoClick");
            }

            public void onVideoShow(EvlaraVideoAd ad) {
                say("video: onVideoShow");
            }

            public void onVideoStarted(EvlaraVideoAd ad) {
                say("video: onVideoStarted");
            }

            public void onVideoClosed(EvlaraVideoAd ad) {
                say("video: onVideoClosed, ready: " + ad.isReady());
                done[1] = true;
            }

            public void onVideoRewarded(EvlaraVideoAd ad, EvlaraVideoAdReward reward) {
                say("video: onVideoRewarded " + reward.getAmount() + " " + reward.getType());
            }
        });
        video.load();
        waitFor(() -> done[0]);
        video.show();
        // Runs the posted show work so that the player dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog player = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) player.findViewById(android.R.id.content);
        // The steps below take the frame's first child as the video surface and its second as the
        // Close button.
        ViewGroup frame = (ViewGroup) root.getChildAt(0);
        say("tap the video");
        frame.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        say("tap Close");
        frame.getChildAt(1).performClick();
        waitFor(() -> done[1]);
    }

    /**
     * The reports an app sends itself: a provider's request and response, and the show and click
     * events of an ad URL whose provider settings it cached.
     */
    private void reports(Application app, NativeProviderAdapter adapter) {
        // Sends the request and response reports for the loaded adapter's provider, then stores
        // its cache entry under the image URL. The store comes before the show and click reports
        // for that same URL.
        ProviderInfo provider = adapter.getProviderInfo();
        ProviderReporter.reportRequest(app, provider);
        ProviderReporter.reportResponse(app, provider);
        CacheEntry entry = new CacheEntry();
        // The app id comes from the provider's params under the key given by
        // StringConstants.appKeyParam.
        entry.appId = provider.getParams().get(StringConstants.appKeyParam());
        entry.platform = provider.getPlatform();
        entry.sdkVersion = adapter.getProviderSdkVersion();
        entry.adapterVersion = adapter.getAdapterVersion();
        String adUrl = adapter.getImage().getUrl();
        EventReporter.saveCache(app, adUrl, entry);
        EventReporter.reportShow(app, adUrl);
        new ClickReporter(adUrl).onReport(app, adUrl, null);
        say("reports: provider request and response, ad shown and clicked");
    }

    private void nativeAd(final Application app) throws Exception {
        // loaded holds the adapter that succeeded; failed is set by either the ad-list failure or
        // the provider-chain failure.
        final NativeProviderAdapter[] loaded = {null};
        final boolean[] failed = {false};
        final NativeLoadCallback callback = new NativeLoadCallback() {
            public void onLoadSuccess(NativeProviderAdapter adapter) {
                say("native: onLoadSuccess, title \"" + adapter.getTitle() + "\", " + adapter.getDescription()
                        + ", action " + adapter.getActionName() + ", image " + adapter.getImage().getUrl());
                loaded[0] = adapter;
            }

            public void onLoadFail(AdError error) {
                say("native: onLoadFail " + error);
                failed[0] = true;
            }

            public void onClick() {
                say("native: onClick");
            }

            public void onImpress() {
                say("native: onImpress");
            }
        };
        // Asks the server for the native ad list for placement "native-main"; on a response, a
        // NativeProviderChain tries its providers and reports to the callback above.
        new AdLoader(new AdResponseListener() {
            public void onFailure(int code, String message) {
                say("native: ad list failed " + code + " " + message);
                failed[0] = true;
            }

            public void onResponse(AdResponse response) {
                new NativeProviderChain(app, response, callback).load();
            }
        }).load(app, StringConstants.getNativeAdType(), "native-main");
        // Ends on success or on either kind of failure; if time runs out with neither, the block
        // below is skipped.
        waitFor(() -> loaded[0] != null || failed[0]);
        if (loaded[0] != null) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // Builds the ad view in the activity and registers it as the action view, so the
            // performClick below acts as a tap on the ad.
            View main = loaded[0].createMain(activity);
            loaded[0].registerActionView(main);
            activity.setContentView(main);
            shadowOf(Looper.getMainLooper()).idle();
            main.performClick();
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent opened = shadowOf(app).getNextStartedActivity();
            // opened can be null when waitFor gave up before any activity start was recorded.
            say("native: opened " + (opened == null ? null : opened.getData()));
            reports(app, loaded[0]);
        }
    }
}
