/*
 * Central store of fixed values. One group rebuilds text at run time from numbers written in
 * various radixes, and a group returns small ints. The rest return JSON keys, form parameter
 * names, log messages, and server paths built from an SDK setting. Callers fetch a message each
 * time they log, so the decoding methods build a new String on every call.
 */
package com.evlara.android.util;

import java.math.BigInteger;

// Each string is kept as a number in some radix and turned back into its bytes on every call.
public class StringConstants {

    /**
     * Every decodeString method follows this pattern. BigInteger parses the digit string in the
     * given radix, toByteArray gives its big-endian two's-complement bytes, and new String turns
     * those bytes into text with the platform's default charset. Digits invalid for the radix
     * throw NumberFormatException when the method is called, not when the class loads.
     */
    public static String decodeStringUpperA() {
        String d = "9pxtn9e0";
        // toByteArray returns only as many bytes as the value needs, plus a leading zero byte when
        // the top bit of the first byte would otherwise be set, so the length of the text follows
        // from the value's size.
        return new String((new BigInteger(d,	34)).toByteArray());
    }

    public static String decodeStringUpperB() {
        String d = "7qd6pf3ao3";
        return new String((new BigInteger(d,	29)).toByteArray());
    }

    public static String decodeStringUpperC() {
        String d = "sj5chkn4pb3ehfnasjc";
        return new String((new BigInteger(d,	32)).toByteArray());
    }

    public static String decodeStringUpperD() {
        String d = "5psag";
        return new String((new BigInteger(d,	34)).toByteArray());
    }

    public static String decodeStringUpperE() {
        String d = "7061796c6f6164";
        return new String((new BigInteger(d,	16)).toByteArray());
    }

    public static String decodeStringUpperF() {
        String d = "4506030462";
        return new String((new BigInteger(d,	9)).toByteArray());
    }

    public static String decodeStringUpperG() {
        String d = "131injij7cd";
        return new String((new BigInteger(d,	25)).toByteArray());
    }

    public static String decodeStringUpperH() {
        String d = "63614465301";
        return new String((new BigInteger(d,	7)).toByteArray());
    }

    public static String decodeStringUpperI() {
        String d = "41d507e7";
        return new String((new BigInteger(d,	17)).toByteArray());
    }

    public static String decodeStringUpperJ() {
        String d = "1330410";
        return new String((new BigInteger(d,	5)).toByteArray());
    }

    public static String decodeStringUpperK() {
        String d = "gd7m01nqgf";
        return new String((new BigInteger(d,	27)).toByteArray());
    }

    public static String decodeStringUpperL() {
        String d = "16332275145";
        return new String((new BigInteger(d,	8)).toByteArray());
    }

    public static String decodeStringUpperM() {
        String d = "52635141217783585107";
        return new String((new BigInteger(d,	9)).toByteArray());
    }

    public static String decodeStringUpperN() {
        String d = "3gfbe45c081bhhhc0050d8ee03ab6c2a583g";
        return new String((new BigInteger(d,	19)).toByteArray());
    }

    public static String decodeStringUpperO() {
        String d = "165198755399a2aa0a8541779506310930596133500a62940";
        return new String((new BigInteger(d,	11)).toByteArray());
    }

    public static String decodeStringUpperP() {
        String d = "1jhgf7";
        return new String((new BigInteger(d,	20)).toByteArray());
    }

    public static String decodeStringUpperQ() {
        String d = "1ai66a4if6cb0";
        return new String((new BigInteger(d,	23)).toByteArray());
    }

    public static String decodeStringUpperR() {
        String d = "26205313400635656360";
        return new String((new BigInteger(d,	7)).toByteArray());
    }

    public static String decodeStringUpperS() {
        String d = "7633022392675277";
        return new String((new BigInteger(d,	11)).toByteArray());
    }

    public static String decodeStringUpperT() {
        String d = "1110000011100100110010101101100011011110110000101100100";
        return new String((new BigInteger(d,	2)).toByteArray());
    }

    public static String decodeStringUpperU() {
        String d = "2343232424441410300244401431420130334332330110123200241";
        return new String((new BigInteger(d,	5)).toByteArray());
    }

    public static String decodeStringUpperV() {
        String d = "k3jjkdj9gnb7jfca84b";
        return new String((new BigInteger(d,	24)).toByteArray());
    }

    public static String decodeStringUpperW() {
        String d = "13334402324203324200044022041234432400";
        return new String((new BigInteger(d,	5)).toByteArray());
    }

    public static String decodeStringUpperX() {
        String d = "1sk52s6j3a6463sp2";
        return new String((new BigInteger(d,	29)).toByteArray());
    }

    public static String decodeStringUpperY() {
        String d = "130241441314210422420101041110432304300344421";
        return new String((new BigInteger(d,	5)).toByteArray());
    }

    public static String decodeStringUpperZ() {
        String d = "27a960538860588165618";
        return new String((new BigInteger(d,	11)).toByteArray());
    }

    public static String decodeStringA() {
        String d = "2irlm7ih213ob281nnam5n7kqkjko4dp955n60ep5ar2pl1o815bn40fd43i50jp0oh";
        return new String((new BigInteger(d,	28)).toByteArray());
    }

    public static String decodeStringAa() {
        String d = "111000001110010011011110111011001101001011001000110010101110010";
        return new String((new BigInteger(d,	2)).toByteArray());
    }

    public static String decodeStringAb() {
        String d = "4023d34813d3db31b411a3c25ae05214c5c";
        return new String((new BigInteger(d,	15)).toByteArray());
    }

    public static String decodeStringAc() {
        String d = "187b601135549b5b3ab5380319994a682a616954b390b133410443";
        return new String((new BigInteger(d,	12)).toByteArray());
    }

    public static String decodeStringAd() {
        String d = "10kkcf9m2hjl4odlccp2p4c36kjjm8oaonmm8fj8jo469";
        return new String((new BigInteger(d,	26)).toByteArray());
    }

    public static String decodeStringAe() {
        String d = "37nac86dd954mg6fehe9ia2";
        return new String((new BigInteger(d,	24)).toByteArray());
    }

    public static String decodeStringAf() {
        String d = "165046555011232035340631560600631426554425313411006255326526";
        return new String((new BigInteger(d,	7)).toByteArray());
    }

    public static String decodeStringAg() {
        String d = "14130661557352671641007156430272165346201453447115734426040346625623546256210062562344675621006155731062472";
        return new String((new BigInteger(d,	8)).toByteArray());
    }

    public static String decodeStringAh() {
        String d = "k3mogfnm54e0aaanf";
        return new String((new BigInteger(d,	25)).toByteArray());
    }

    public static String decodeStringAi() {
        String d = "121212331302123112011310020012111302130212331302";
        return new String((new BigInteger(d,	4)).toByteArray());
    }

    public static String decodeStringAj() {
        String d = "9a0a0015a7948a690498815282cb98c1141842b80561159b19b39769";
        return new String((new BigInteger(d,	13)).toByteArray());
    }

    public static String decodeStringAk() {
        String d = "328343127813645301608250761010625287781002344722";
        return new String((new BigInteger(d,	9)).toByteArray());
    }

    public static String decodeStringAl() {
        String d = "1avo0agscb36wpdwtijxeq5qde64i";
        return new String((new BigInteger(d,	34)).toByteArray());
    }

    public static String decodeStringAm() {
        String d = "3346513333611135252504665461636623";
        return new String((new BigInteger(d,	7)).toByteArray());
    }

    public static String decodeStringAn() {
        String d = "e76f4m2fajblgc9elk237bf9ml";
        return new String((new BigInteger(d,	24)).toByteArray());
    }

    public static String decodeStringAo() {
        String d = "2122104333555211112550444324005112";
        return new String((new BigInteger(d,	6)).toByteArray());
    }

    public static String decodeStringAp() {
        String d = "2nr61jfdcfe32a9t0hl1rg3";
        return new String((new BigInteger(d,	31)).toByteArray());
    }

    public static String decodeStringAq() {
        String d = "1966407882239568225696865914162341890958651246";
        return new String((new BigInteger(d,	10)).toByteArray());
    }

    public static String decodeStringAr() {
        String d = "1agf5cf8da1b2fcch48eaa71be0a7b5cc68";
        return new String((new BigInteger(d,	18)).toByteArray());
    }

    public static String decodeStringAs() {
        String d = "6g3c8d5ii6b6e434822802h0433gg7ie";
        return new String((new BigInteger(d,	19)).toByteArray());
    }

    public static String decodeStringAt() {
        String d = "54055202621703326445521064563340661413622650633060547";
        return new String((new BigInteger(d,	8)).toByteArray());
    }

    public static String decodeStringAu() {
        String d = "3ahu26ksau18kw6qwv4uhdkutuh6ue1d2v6f53wv";
        return new String((new BigInteger(d,	33)).toByteArray());
    }

    public static String decodeStringAv() {
        String d = "1101222112111201002212100222221112220100122200201112111202022200201212102212111112200101221222020000221111111200220012022022011120012212";
        return new String((new BigInteger(d,	3)).toByteArray());
    }

    public static String decodeStringAw() {
        String d = "3346513333611135252505006664142032";
        return new String((new BigInteger(d,	7)).toByteArray());
    }

    public static String decodeStringAx() {
        String d = "6986084181333638645502353630575";
        return new String((new BigInteger(d,	10)).toByteArray());
    }

    /**
     * Radix 36 is Character.MAX_RADIX, the largest radix BigInteger accepts; the radixes in this
     * class range from 2 to 36.
     */
    public static String decodeStringB() {
        String d = "c7952rtqfnx9aiqppdrntk12pr0jrsd";
        return new String((new BigInteger(d,	36)).toByteArray());
    }

    public static String decodeStringC() {
        String d = "52518220785435674024485750621770a80a4780a151375485667044479014a7260491a08235541735006989a547987861752a7a";
        return new String((new BigInteger(d,	11)).toByteArray());
    }

    public static String decodeStringD() {
        String d = "7df7c88ad";
        return new String((new BigInteger(d,	22)).toByteArray());
    }

    public static String decodeStringE() {
        String d = "13012558";
        return new String((new BigInteger(d,	9)).toByteArray());
    }

    public static String decodeStringF() {
        String d = "5c";
        return new String((new BigInteger(d,	17)).toByteArray());
    }

    public static String decodeStringG() {
        String d = "82";
        return new String((new BigInteger(d,	12)).toByteArray());
    }


    public static String decodeStringH() {
        String d = "3f";
        return new String((new BigInteger(d,	28)).toByteArray());
    }

    public static String decodeStringI() {
        String d = "72";
        return new String((new BigInteger(d,	14)).toByteArray());
    }

    /**
     * EvlaraStoreAd.show logs this as its warning when the wall is already showing.
     */
    public static String decodeStringJ() {
        String d = "73";
        return new String((new BigInteger(d,	14)).toByteArray());
    }

    /**
     * Evaluates to 6, the same value on every call.
     */
    public static int intConstantK() {
        return 5 + 1;
    }

    /**
     * Evaluates to 1, the same as intConstantO.
     */
    public static int intConstantL() {
        return 4 - 3;
    }

    /**
     * Evaluates to 8.
     */
    public static int intConstantM() {
        return 7 + 1;
    }

    /**
     * Evaluates to 0.
     */
    public static int intConstantN() {
        return 5 - 5;
    }

    public static int intConstantO() {
        return 4 - 3;
    }

    /**
     * Evaluates to 3.
     */
    public static int intConstantP() {
        return 7 - 4;
    }

    public static String decodeStringQ() {
        String d = "1413141133301213534542045";
        return new String((new BigInteger(d,	6)).toByteArray());
    }

    public static String decodeStringR() {
        String d = "ob4c5o78pbi";
        return new String((new BigInteger(d,	32)).toByteArray());
    }

    public static String decodeStringS() {
        String d = "64b3049cac395270a792b";
        return new String((new BigInteger(d,	14)).toByteArray());
    }

    public static String decodeStringT() {
        String d = "358375b5529190e53dbe2446a90b77877";
        return new String((new BigInteger(d,	15)).toByteArray());
    }

    public static String decodeStringU() {
        String d = "pk76ha3m12jff80b9foni8cigff";
        return new String((new BigInteger(d,	26)).toByteArray());
    }

    public static String decodeStringV() {
        String d = "25644161553666206415";
        return new String((new BigInteger(d,	7)).toByteArray());
    }

    public static String decodeStringW() {
        String d = "22fae8cgc390b2aafe";
        return new String((new BigInteger(d,	17)).toByteArray());
    }

    public static String decodeStringX() {
        String d = "3jkk693i4fl3hmm5hf";
        return new String((new BigInteger(d,	23)).toByteArray());
    }

    public static String decodeStringY() {
        String d = "5a";
        return new String((new BigInteger(d,	20)).toByteArray());
    }

    public static String decodeStringZ() {
        String d = "2hia5eb";
        return new String((new BigInteger(d,	30)).toByteArray());
    }

    // Ad types sent in ad list requests and read from the answer's providers.

    public static int requestType() {
        return 1;
    }

    public static int getVideoAdType() {
        return 2;
    }

    public static int getNativeAdType() {
        return 3;
    }

    // The ad server's addresses, under the "Server" setting (EvlaraSdk); no host is built in.

    private static String server(String path) {
        Object server = com.evlara.android.EvlaraSdk.get(com.evlara.android.EvlaraSdk.SERVER);
        return (server == null ? "" : String.valueOf(server)) + path;
    }

    public static String requestUrl() {
        return server("/ad/list");
    }

    public static String adRequestUrl() {
        return server("/ad/request");
    }

    public static String reportUrl() {
        return server("/report");
    }

    // JSON keys, form params and messages.

    public static String keyAds() {
        // Key text must match the JSON exactly, because JSON keys are case-sensitive.
        return "ads";
    }

    public static String keyPlatform() {
        return "platform";
    }

    public static String keyAdTag() {
        return "ad_tag";
    }

    public static String keyTitle() {
        return "title";
    }

    public static String keyDesc() {
        return "desc";
    }

    public static String keyUrl() {
        return "url";
    }

    public static String keyIconUrl() {
        return "icon_url";
    }

    public static String keyImageUrl() {
        return "image_url";
    }

    public static String keyPackageName() {
        return "package_name";
    }

    public static String keyRating() {
        return "rating";
    }

    public static String keySort() {
        return "sort";
    }

    public static String keyPriority() {
        return "priority";
    }

    public static String keySmallImages() {
        return "small_images";
    }

    public static String keyLargeImage() {
        return "large_image";
    }

    public static String keyWidth() {
        return "width";
    }

    public static String keyHeight() {
        return "height";
    }

    public static String keyImageSrc() {
        return "src";
    }

    public static String keyClickTrackers() {
        return "click_trackers";
    }

    public static String keyImpressionTrackers() {
        return "impression_trackers";
    }

    public static String keyVideoUrl() {
        return "video_url";
    }

    public static String keyActionName() {
        return "action_name";
    }

    public static String keyCode() {
        return "code";
    }

    public static String keyMessage() {
        return "msg";
    }

    public static String keyLoadMode() {
        return "load_mode";
    }

    public static String keyProviders() {
        return "providers";
    }

    public static String keyAdapter() {
        return "adapter";
    }

    public static String keyAdType() {
        return "ad_type";
    }

    public static String keySdkVersion() {
        return "sdk_version";
    }

    public static String keyAdapterVersion() {
        return "adapter_version";
    }

    public static String keyMaxWait() {
        return "max_wait";
    }

    public static String keyParams() {
        return "params";
    }

    public static String keyCurrentAd() {
        return "current_ad";
    }

    /**
     * appKeyParam and paramAppKey return the same text, so renaming one of the pair does not
     * change the other.
     */
    public static String appKeyParam() {
        return "app_key";
    }

    public static String secretParam() {
        return "app_secret";
    }

    public static String channelParam() {
        return "channel";
    }

    public static String rewardParam() {
        return "reward";
    }

    /**
     * Returns the same text as paramType, so the two can be changed independently only by editing
     * both deliberately.
     */
    public static String rewardTypeKey() {
        return "type";
    }

    public static String rewardAmountKey() {
        return "amount";
    }

    /**
     * Returns the same text as rewardParam.
     */
    public static String defaultRewardType() {
        return "reward";
    }

    /**
     * Returns the same text as keyPlatform.
     */
    public static String paramPlatform() {
        return "platform";
    }

    public static String paramAppKey() {
        return "app_key";
    }

    public static String paramAppId() {
        return "app_id";
    }

    public static String paramSlot() {
        return "slot";
    }

    public static String paramType() {
        return "type";
    }

    public static String paramCount() {
        return "count";
    }

    public static String paramProvider() {
        return "provider";
    }

    /**
     * Ends in an underscore, so any text appended after it stays separated from the prefix.
     */
    public static String cachePrefix() {
        return "evlara_event_";
    }

    /**
     * Ends with "id=", so appending a package name completes the query.
     */
    public static String trackUrlPrefix() {
        return "market://details?id=";
    }

    /**
     * These messages are ordinary literals, unlike the decodeString values, and can be edited
     * directly.
     */
    public static String limitErrorMessage() {
        return "the ad server refused the request";
    }

    public static String loadFailedMessage() {
        return "app wall load failed";
    }

    public static String adLoadedMessage() {
        return "app wall ad loaded";
    }

    public static String adsLoadedMessage() {
        return "app wall ads loaded";
    }

    /**
     * Contains one %s, so String.format needs one argument for it.
     */
    public static String invalidAdapterFormat() {
        return "adapter %s not found";
    }

    /**
     * Contains one %s, filled with the provider name when formatted.
     */
    public static String loadingAdapterMessage() {
        return "loading video provider %s";
    }

    public static String adTypeErrorMessage() {
        return "the provider is not a video provider";
    }

    public static String noAdaptersMessage() {
        return "no video provider loaded an ad";
    }

    /**
     * Takes three arguments in order: a string, an integer for %d, and a string. Any non-integer
     * for %d makes String.format throw IllegalFormatConversionException.
     */
    public static String loadFailMessage() {
        return "video provider %s failed: %d %s";
    }

    // Messages of the app wall.

    public static String wallNotReadyMessage() {
        // EvlaraStoreAd.show logs this when isReady() is false.
        return "the app wall is not ready to show";
    }

    public static String wallShowFailedMessage() {
        // StoreActivity.onCreate logs this when setup throws, just before calling finish().
        return "the app wall could not be shown";
    }

    public static String noAdsToReportMessage() {
        // Both report methods of StoreActivity log this when the shared list is null or empty.
        return "the app wall has no ads to report";
    }
}
