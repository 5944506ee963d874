/*
 * Tests PrefetchRequest through Req, which records each answer or "code message" error in order
 * and parses the first ad. Against the test AdServer, a request parses the first ad and stores the
 * answer in the provider's current-ad param, and fires click and impression trackers on every
 * call. A loopback HttpServer records each POST body and sets the status header from a field, to
 * show when a held answer is reused and how status values map to error codes. ResponseHandler is
 * also driven directly for a reply with no body.
 */
package com.evlara.android.request;

import com.evlara.android.EvlaraSdk;
import com.evlara.android.TestSupport;
import com.evlara.android.core.http.Response;
import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.util.StringConstants;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import adserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProviderRequestTest {

    private AdServer server;
    private HttpServer local;
    private final List<String> posts = new CopyOnWriteArrayList<>();
    /**
     * Written by the test thread and read by the server's handler thread, hence volatile.
     */
    private volatile String status;

    static class Req extends PrefetchRequest {
        final List<String> got = new ArrayList<>();
        JSONObject first;

        Req() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        protected void onResponse(Map params, String content) {
            // Parses before recording, so first is set by the time a waiting test sees got
            // non-empty.
            first = parseResponse(content);
            got.add(content);
        }

        @Override
        protected void onError(int code, String msg) {
            got.add(code + " " + msg);
        }
    }

    private static ProviderInfo provider(String platform, String currentAd) {
        Map<String, String> p = new HashMap<>();
        p.put(StringConstants.appKeyParam(), "id-1");
        p.put(StringConstants.secretParam(), "key-1");
        p.put(StringConstants.keyCurrentAd(), currentAd);
        return new ProviderInfo(platform, null, 1, "1", "1", 30, p);
    }

    /** A loopback server that records each POST and answers with the status header in `status`. */
    private void startLocal() throws IOException {
        local = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        local.createContext("/", ex -> {
            // Path and form body are joined with "?" so a test can split them back apart.
            posts.add(ex.getRequestURI().getPath() + "?" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // When status is null the header is left out entirely.
            if (status != null) ex.getResponseHeaders().set(AdResponse.headerStatus, status);
            byte[] body = "{\"ads\":[]}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        local.start();
        // Points the SDK at this loopback server for the rest of the test.
        EvlaraSdk.set(EvlaraSdk.SERVER, "http://127.0.0.1:" + local.getAddress().getPort());
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        if (local != null) local.stop(0);
        EvlaraSdk.set(EvlaraSdk.SERVER, null);
    }

    @Test
    public void requestParsesFirstAdAndFiresItsTrackersOncePerCall() throws Exception {
        server = TestSupport.startServer();
        ProviderInfo wall = provider("evlara-wall", "");
        Req req = new Req();
        req.request(wall);
        TestSupport.waitFor(() -> !req.got.isEmpty());
        assertEquals("evl-001", req.first.getString("ad_tag"));
        // The raw answer is written back into the provider's current-ad param.
        assertEquals(req.got.get(0), wall.getParams().get(StringConstants.keyCurrentAd()));
        req.fireTrackUrls();
        req.fireReportUrls();
        // fireTrackUrls hits the click tracker and fireReportUrls the impression tracker, so two
        // hits after the first round.
        TestSupport.waitFor(() -> server.hits().size() >= 2);
        req.fireTrackUrls();
        TestSupport.waitFor(() -> server.hits().size() >= 3);
        List<String> hits = server.hits();
        // Hits arrive asynchronously in any order, so they are sorted before comparing: two clicks
        // from two fireTrackUrls calls, one impression.
        Collections.sort(hits);
        assertEquals(Arrays.asList("/track/click/evl-001", "/track/click/evl-001", "/track/imp/evl-001"), hits);
        // The stored answer names this platform, so the next request reuses it at once.
        Req again = new Req();
        again.request(wall);
        // Compared without waiting, so the reused answer is delivered during the request call
        // itself.
        assertEquals(req.got, again.got);
    }

    @Test
    public void heldAdIsReusedOnlyForItsPlatform() throws Exception {
        startLocal();
        status = "0";
        String held = "{\"platform\":\"p1\"}";
        Req same = new Req();
        // The held answer's platform "p1" matches, so it is delivered at once and nothing is
        // posted.
        same.request(provider("p1", held));
        assertEquals(Collections.singletonList(held), same.got);
        assertTrue(posts.isEmpty());

        ProviderInfo other = provider("p2", held);
        Req req = new Req();
        // Platform "p2" differs from the held answer, so a POST goes to /ad/request and its answer
        // replaces the current-ad param.
        req.request(other);
        TestSupport.waitFor(() -> !req.got.isEmpty());
        assertEquals(Collections.singletonList("{\"ads\":[]}"), req.got);
        assertEquals("{\"ads\":[]}", other.getParams().get(StringConstants.keyCurrentAd()));
        assertEquals(1, posts.size());
        String[] post = posts.get(0).split("\\?");
        assertEquals("/ad/request", post[0]);
        assertTrue(Arrays.asList(post[1].split("&")).containsAll(Arrays.asList(StringConstants.paramPlatform() + "=p2",
                StringConstants.paramAppId() + "=id-1", StringConstants.paramAppKey() + "=key-1")));
    }

    @Test
    public void statusHeaderRules() throws Exception {
        startLocal();
        String refused = " " + StringConstants.limitErrorMessage();
        // A numeric nonzero status is passed through as the error code ("7"), a non-numeric one
        // gives 104, and a missing header gives 914; each is followed by the limit error message.
        String[][] cases = {{"7", "7" + refused}, {"x", "104" + refused}, {null, "914" + refused}};
        for (String[] c : cases) {
            status = c[0];
            Req req = new Req();
            req.request(provider("p", ""));
            TestSupport.waitFor(() -> !req.got.isEmpty());
            assertEquals(Collections.singletonList(c[1]), req.got);
        }
        // Status 0 with no body to read is an error too.
        Req req = new Req();
        // Status "0" with a null body fails with 105 and the IOException's text.
        new ResponseHandler(req, new HashMap()).onSuccess(
                new Response(200, Collections.singletonMap(AdResponse.headerStatus, Arrays.asList("0")), null));
        assertEquals(Collections.singletonList("105 java.io.IOException: no body"), req.got);
    }
}
