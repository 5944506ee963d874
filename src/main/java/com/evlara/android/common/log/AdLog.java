package com.evlara.android.common.log;

import android.util.Log;

/**
 * The SDK's logger. A message with arguments is formatted with String.format.
 */
public class AdLog {

    private static final String TAG = "EvlaraSdk";

    private static String format(String message, Object... args) {
        if (message == null) {
            return "";
        }
        try {
            return args == null || args.length == 0 ? message : String.format(message, args);
        } catch (Exception e) {
            return message;
        }
    }

    public static void info(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void warn(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void debug(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void error(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
