/*
 * Supplies fixed log texts for the video ad flow. adLoaded returns a format pattern whose %s needs
 * an argument, while the other methods return complete messages.
 */
package com.evlara.android.videoad;

public class VideoLogMessages {

    public static String alreadyLoading() {
        return "video ad is loading or showing; load ignored";
    }

    public static String loadStarted() {
        return "video ad load started";
    }

    public static String singleLoaderSelected() {
        return "load mode 0: providers are tried one at a time";
    }

    public static String multiLoaderSelected() {
        return "providers are loaded all at once";
    }

    public static String noAdToShow() {
        return "no video ad loaded to show";
    }

    public static String adLoaded() {
        return "video ad loaded from %s";
    }
}
