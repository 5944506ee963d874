/*
 * Checks AdParser.parseAds on JSON built from small helpers. Ads come back in answer order, and
 * the top-level platform becomes each ad's type. The first small image becomes its sub info and
 * the large image its main info. An ad that has no large_image ends the parse, and only the ads
 * before it are kept.
 */
package com.evlara.android.request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AdParserTest {

    private static String img(int w, String src) {
        // Height is half the width by integer division, so img(600, ...) has height 300 and
        // img(12, ...) height 6.
        return "{\"width\":" + w + ",\"height\":" + w / 2 + ",\"src\":\"" + src + "\"}";
    }

    /**
     * The title is "T" plus the tag and the click URL "u-" plus the tag. Passing null for large
     * drops the large_image key entirely.
     */
    private static String ad(String tag, String small, String large) {
        return "{\"ad_tag\":\"" + tag + "\",\"title\":\"T" + tag + "\",\"desc\":\"d\",\"url\":\"u-" + tag
                + "\",\"icon_url\":\"i\",\"image_url\":\"m\",\"small_images\":" + small
                + (large == null ? "" : ",\"large_image\":" + large)
                + ",\"click_trackers\":[\"c-" + tag + "\"],\"impression_trackers\":[\"i-" + tag + "\"]}";
    }

    private static List<AdItem> parse(String... ads) {
        return AdParser.parseAds("{\"platform\":\"pf\",\"ads\":[" + String.join(",", ads) + "]}");
    }

    @Test
    public void parsesAdsInAnswerOrder() {
        List<AdItem> ads = parse(ad("a1", "[" + img(10, "s1") + "," + img(12, "s2") + "]", img(600, "L1")),
                ad("a2", "[]", img(300, "L2")));
        assertEquals(2, ads.size());
        AdItem a = ads.get(0);
        assertEquals("a1", a.getAdTag());
        assertEquals("Ta1", a.getTitle());
        assertEquals("u-a1", a.getClickUrl());
        assertEquals("pf", a.getAdType());
        // Of two small images only the first, s1 at width 10, becomes the sub info.
        assertEquals("s1", a.getSubInfo().getUrl());
        assertEquals(10, a.getSubInfo().getWidth());
        assertEquals("L1", a.getMainInfo().getUrl());
        assertEquals(300, a.getMainInfo().getHeight());
        assertEquals(Collections.singletonList("c-a1"), a.getClickTrackers());
        assertEquals(Collections.singletonList("i-a1"), a.getImpressionTrackers());
        assertEquals("a2", ads.get(1).getAdTag());
        // An empty small_images array leaves the sub info null rather than failing the ad.
        assertNull(ads.get(1).getSubInfo());
    }

    @Test
    public void badItemStopsTheParseAndKeepsEarlierAds() {
        // a2 lacks large_image, so parsing stops there: a3 is dropped though it is well formed.
        List<AdItem> ads = parse(ad("a1", "[]", img(600, "L1")), ad("a2", "[]", null), ad("a3", "[]", img(600, "L3")));
        assertEquals(1, ads.size());
        assertEquals("a1", ads.get(0).getAdTag());
    }
}
