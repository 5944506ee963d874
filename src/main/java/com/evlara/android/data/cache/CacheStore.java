package com.evlara.android.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's preferences, each with the time it expires.
 */
public class CacheStore {

    private static final String NAME = "evlara_cache";
    private static final String EXPIRY = ".expiry";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the default when nothing is stored or the entry has expired.
     */
    public static String get(Context context, String key, String defaultValue) {
        SharedPreferences prefs = prefs(context);
        long expiry = prefs.getLong(key + EXPIRY, 0L);
        if (!prefs.contains(key) || System.currentTimeMillis() >= expiry) {
            return defaultValue;
        }
        return prefs.getString(key, defaultValue);
    }

    public static boolean put(Context context, String key, String value, long timeToLiveMillis) {
        return prefs(context).edit().putString(key, value)
                .putLong(key + EXPIRY, System.currentTimeMillis() + timeToLiveMillis).commit();
    }
}
