package com.evlara.android.common.util;

import org.json.JSONObject;

/**
 * Null-safe JSON reads: a null object or a missing key gives the default.
 */
public class JsonUtils {

    /**
     * Returns null for null, empty or unparsable text.
     */
    public static JSONObject parse(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        return json.optInt(key, defaultValue);
    }
}
