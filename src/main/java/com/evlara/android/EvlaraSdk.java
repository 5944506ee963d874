package com.evlara.android;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's settings, set by the app before it loads ads: "Server" is the ad server's address
 * (no host is built in) and "Volume" the video volume from 0 to 1.
 */
public class EvlaraSdk {

    public static final String SERVER = "Server";

    public static final String VOLUME = "Volume";

    private static final Map<String, Object> settings = new ConcurrentHashMap<String, Object>();

    public static Object get(String key) {
        return settings.get(key);
    }

    /**
     * A null value removes the setting.
     */
    public static void set(String key, Object value) {
        if (value == null) {
            settings.remove(key);
        } else {
            settings.put(key, value);
        }
    }
}
