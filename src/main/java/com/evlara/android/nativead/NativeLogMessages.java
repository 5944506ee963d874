package com.evlara.android.nativead;

public class NativeLogMessages {

    public static String loadFailed() {
        return "native provider %s failed: %d %s";
    }

    public static String noAdapters() {
        return "no native provider loaded an ad";
    }

    public static String adTypeError() {
        return "the provider is not a native provider";
    }

    public static String adapterNotFound() {
        return "native adapter %s not found";
    }

    public static String loadingProvider() {
        return "loading native provider %s";
    }
}
