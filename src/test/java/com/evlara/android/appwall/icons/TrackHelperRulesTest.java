/*
 * Tests three static rules of TrackHelper on AdWrappers that share one package name and differ
 * only in id. The rules are how ids are joined for a report, how a query string is split into
 * params, and how an ad's store link is kept or rebuilt from a referrer.
 */
package com.evlara.android.appwall.icons;

import com.evlara.android.request.AdItem;
import com.evlara.android.request.AdWrapper;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** TrackHelper's rules for report ids, link params and store links. */
public class TrackHelperRulesTest {

    /**
     * Every wrapper gets the package "com.example.app" and zero or null in all other slots except
     * the given id, which is the value joinNames reads.
     */
    static AdWrapper ad(String id) {
        return new AdWrapper(new AdItem(null, null, null, null, null, null, null, "com.example.app", 0, 0,
                null, null, null, id, 0));
    }

    @Test
    public void joinNamesSkipsTheFirstIdUnlessContains() {
        // With a false flag the first wrapper's id is dropped, so a one-item list joins to "" and
        // ["a","b","c"] joins to "b,c". With a true flag every id is comma-joined in list order.
        List<AdWrapper> one = List.of(ad("a"));
        List<AdWrapper> two = List.of(ad("a"), ad("b"));
        List<AdWrapper> three = List.of(ad("a"), ad("b"), ad("c"));
        assertEquals("a", TrackHelper.joinNames(one, true));
        assertEquals("", TrackHelper.joinNames(one, false));
        assertEquals("a,b", TrackHelper.joinNames(two, true));
        assertEquals("b", TrackHelper.joinNames(two, false));
        assertEquals("b,c", TrackHelper.joinNames(three, false));
        // An empty list yields "" rather than failing.
        assertEquals("", TrackHelper.joinNames(List.of(), true));
    }

    @Test
    public void parseParamsStopsAtAPairWithoutEquals() {
        assertEquals(Map.of("id", "com.x", "referrer", "r1"), TrackHelper.parseParams("id=com.x&referrer=r1"));
        // Parsing stops at "b", which has no "=", so the well-formed "c=3" after it is lost and
        // only a=1 survives.
        assertEquals(Map.of("a", "1"), TrackHelper.parseParams("a=1&b&c=3"));
    }

    @Test
    public void applyReferrerKeepsALinkToThePackageAndRebuildsAnyOther() {
        AdWrapper ad = ad("a");
        String own = "market://details?id=com.example.app&referrer=r1";
        TrackHelper.applyReferrer(ad, own);
        // The link already points at the ad's own package, so the same string is kept unchanged.
        assertEquals(own, ad.getPlatform());
        // The host is not the package, so only the referrer value "r2" is carried into a rebuilt
        // market details link for com.example.app; "x=1" is dropped.
        TrackHelper.applyReferrer(ad, "https://shop.example/page?x=1&referrer=r2");
        assertEquals("market://details?id=com.example.app&referrer=r2", ad.getPlatform());
    }
}
