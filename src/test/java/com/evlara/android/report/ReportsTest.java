/*
 * Checks the reports sent by EventReporter, ClickReporter and ProviderReporter to a test AdServer.
 * A CacheEntry saved under a click URL expires 24 hours later. While valid it turns into show
 * (type 30) and click (type 31) reports whose params map the entry's fields one to one. Unknown,
 * expired and empty URLs send nothing, and a provider's request and response go out as types 70
 * and 71.
 */
package com.evlara.android.report;

import android.content.Context;

import com.evlara.android.EvlaraSdk;
import com.evlara.android.TestSupport;
import com.evlara.android.core.util.crypto.HashUtils;
import com.evlara.android.data.cache.CacheStore;
import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.track.ProviderReporter;
import com.evlara.android.util.StringConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import adserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private AdServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        EvlaraSdk.set(EvlaraSdk.SERVER, null);
    }

    /**
     * Fixed values, so sent() can predict the exact params each report carries.
     */
    private static CacheEntry entry(String tag) {
        CacheEntry e = new CacheEntry();
        e.appId = "id";
        e.appSecret = "sec";
        e.platform = "pf";
        e.sdkVersion = "1.0";
        e.adapterVersion = "2.0";
        e.extraInfo = "ch";
        e.extraTag = tag;
        return e;
    }

    /**
     * Expected params for a cached entry: appId→app_key, appSecret→secret, platform→device_id,
     * sdkVersion→app_version, adapterVersion→session_id, extraInfo→channel, extraTag→mark.
     */
    private static Map<String, String> sent(int type, String tag) {
        Map<String, String> m = new HashMap<>(Map.of("type", "" + type, "app_key", "id", "secret", "sec",
                "device_id", "pf", "app_version", "1.0", "session_id", "2.0", "channel", "ch"));
        m.put("mark", tag);
        return m;
    }

    @Test
    public void cachedEntryIsSentAsShowAndClick() throws Exception {
        String url = server.url() + "/click/evl-001?hops=1";
        long before = System.currentTimeMillis();
        assertTrue(EventReporter.saveCache(context, url, entry("m1")));
        // The entry is stored under the cache prefix plus the URL's hash, and its expiry under
        // that key plus ".expiry" in the "evlara_cache" preferences.
        String key = StringConstants.cachePrefix() + HashUtils.hash(url);
        long expiry = context.getSharedPreferences("evlara_cache", 0).getLong(key + ".expiry", 0);
        // 86400000 ms is 24 hours, so the expiry must fall between 24 hours after the time taken
        // before saving and 24 hours after now.
        assertTrue(expiry >= before + 86400000L && expiry <= System.currentTimeMillis() + 86400000L);

        EventReporter.reportShow(context, url);
        EventReporter.reportClick(context, url);
        // ClickReporter sends its own click for the same URL, so two type-31 reports arrive, both
        // equal to the first.
        new ClickReporter(url).onReport(context, url, null);
        TestSupport.waitFor(() -> TestSupport.reports(server, 30).size() == 1
                && TestSupport.reports(server, 31).size() == 2);
        assertEquals(sent(30, "m1"), TestSupport.reports(server, 30).get(0));
        assertEquals(sent(31, "m1"), TestSupport.reports(server, 31).get(0));
        assertEquals(sent(31, "m1"), TestSupport.reports(server, 31).get(1));
    }

    @Test
    public void unknownExpiredOrEmptyUrlSendsNothing() throws Exception {
        String expired = server.url() + "/click/old";
        // Stored with a lifetime of -1000 ms, so the entry is already expired when it is read.
        CacheStore.put(context, StringConstants.cachePrefix() + HashUtils.hash(expired), entry("old").toJson(), -1000L);
        EventReporter.saveCache(context, "", entry("empty"));
        EventReporter.reportShow(context, expired);
        EventReporter.reportClick(context, expired);
        EventReporter.reportShow(context, server.url() + "/click/unknown");
        EventReporter.reportClick(context, server.url() + "/click/unknown");
        // ClickReporter given an empty URL is also expected to send nothing.
        new ClickReporter("").onReport(context, "", null);
        // A marker sent last: once it has arrived, nothing else has.
        EventReporter.saveCache(context, "marker", entry("marker"));
        EventReporter.reportClick(context, "marker");
        assertEquals("marker", TestSupport.awaitReport(server, 31).get("mark"));
        // Only the marker's report reached the server.
        assertEquals(1, server.reports().size());
    }

    @Test
    public void providerRequestAndResponseAreReported() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put(StringConstants.appKeyParam(), "vk");
        params.put(StringConstants.secretParam(), "vs");
        // Ad type 2, SDK version 8.2.0, adapter version 8.2.1 and no adapter class.
        ProviderInfo provider = new ProviderInfo("evlara-video", null, 2, "8.2.0", "8.2.1", 30, params);
        ProviderReporter.reportRequest(context, provider);
        ProviderReporter.reportResponse(context, provider);
        // Request and response reports carry the same six fields, with no channel or mark, unlike
        // cached-entry reports.
        for (int type : new int[]{70, 71}) {
            assertEquals(Map.of("type", "" + type, "app_key", "vk", "secret", "vs", "device_id", "evlara-video",
                    "app_version", "8.2.0", "session_id", "8.2.1"), TestSupport.awaitReport(server, type));
        }
    }
}
