package com.evlara.android.videoad.adapter;

import android.content.Context;

import com.evlara.android.AdError;
import com.evlara.android.EvlaraSdk;
import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.mediation.VideoProviderAdapter;
import com.evlara.android.mediation.VideoProviderListener;
import com.evlara.android.mediation.VideoReward;
import com.evlara.android.request.AdResponse;
import com.evlara.android.track.InterstitialAdController;
import com.evlara.android.videoad.EvlaraVideoAdReward;
import com.evlara.android.videoad.loader.SingleVideoLoader;
import com.evlara.android.videoad.loader.VideoAdCallback;
import com.evlara.android.videoad.loader.VideoAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * Rules of the video loaders and the reward, driven with ProviderInfo lists and a test adapter
 * (in this package for AdapterListener).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAdRulesTest {

    /** Built by AdapterFactory from its class name; a platform starting with "bad" fails to load. */
    public static class Stub extends VideoProviderAdapter {
        @Override
        public void load(Context context, ProviderInfo info) {
            super.load(context, info);
            if (info.getPlatform().startsWith("bad")) {
                providerLoadFail(7, "no fill");
            } else {
                providerLoadSuccess();
            }
        }

        @Override
        public void show() {
            providerOnVideoReward(null);
        }

        public void pause() {}
        public void resume() {}
        public void destroy() {}
        public String getProviderSdkVersion() { return "1"; }
        public String getAdapterVersion() { return "1"; }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        EvlaraSdk.set(EvlaraSdk.SERVER, null); // the loaders' reports go nowhere
    }

    /** Records each call as its name and its last argument. */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            calls.add(args == null ? m.getName() : m.getName() + " " + text(args[args.length - 1]));
            return null;
        }));
    }

    private static String text(Object o) {
        if (o instanceof AdError e) return String.valueOf(e.getCode());
        if (o instanceof VideoProviderAdapter a) return a.getPlatformName();
        if (o instanceof EvlaraVideoAdReward r) return r.getType() + "/" + r.getAmount();
        if (o instanceof VideoReward r) return r.getType() + "/" + r.getAmount();
        return String.valueOf(o);
    }

    private static ProviderInfo provider(String platform, int adType, String reward) {
        Map<String, String> params = new HashMap<>();
        if (reward != null) params.put("reward", reward);
        return new ProviderInfo(platform, Stub.class.getName(), adType, "1", "1", 30, params);
    }

    private static AdResponse response(int loadMode, String... platforms) {
        List<ProviderInfo> list = new ArrayList<>();
        for (String p : platforms) list.add(provider(p, p.startsWith("native") ? 3 : 2, null));
        return new AdResponse(0, "ok", loadMode, list);
    }

    @Test
    public void singleLoaderTriesProvidersInTurn() {
        VideoAdCallback cb = recorder(VideoAdCallback.class);
        new SingleVideoLoader(app, response(0, "bad1", "good1", "good2"), cb).load();
        assertEquals(List.of("onLoadSuccess good1"), calls);
        calls.clear();
        new SingleVideoLoader(app, response(0, "bad1", "bad2"), cb).load();
        assertEquals(List.of("onLoadFail " + AdError.NO_ADAPTERS.getCode()), calls);
        calls.clear();
        new SingleVideoLoader(app, response(0, "native1", "good1"), cb).load();
        assertEquals(List.of("onLoadFail " + AdError.AD_TYPE_ERROR.getCode()), calls);
    }

    @Test
    public void managerTellsTheFirstSuccessOrThatAllFailed() {
        VideoAdCallback cb = recorder(VideoAdCallback.class);
        new VideoAdManager(app, response(1, "bad1", "good1", "bad2", "good2"), cb).load();
        assertEquals(List.of("onLoadSuccess good1"), calls);
        calls.clear();
        new VideoAdManager(app, response(1, "bad1", "bad2", "bad3"), cb).load();
        assertEquals(List.of("onLoadFail " + AdError.NO_ADAPTERS.getCode()), calls);
    }

    @Test
    public void rewardComesFromTheRewardParam() {
        VideoAdCallback cb = recorder(VideoAdCallback.class);
        String[][] cases = {{"{\"amount\":10}", "/0"}, {"{\"type\":\"gems\",\"amount\":4}", "gems/4"}, {null, "reward/0"}};
        for (boolean single : new boolean[]{true, false}) {
            for (String[] c : cases) {
                AdResponse r = new AdResponse(0, "ok", 0, List.of(provider("good", 2, c[0])));
                InterstitialAdController loader = single ? new SingleVideoLoader(app, r, cb) : new VideoAdManager(app, r, cb);
                loader.load();
                loader.show();
                assertEquals("onVideoReward " + c[1], calls.get(calls.size() - 1));
            }
        }

        VideoAdapter adapter = new VideoAdapter();
        adapter.setProviderListener(recorder(VideoProviderListener.class));
        AdapterListener listener = new AdapterListener(adapter);
        String[][] adapterCases = {{"{\"amount\":7}", "reward/7"}, {"{\"type\":\"gems\"}", "gems/0"}, {null, "null"}};
        for (String[] c : adapterCases) {
            adapter.providerInfo = provider("evlara-video", 2, c[0]);
            listener.onReward();
            assertEquals("onVideoReward " + c[1], calls.get(calls.size() - 1));
        }
    }
}
