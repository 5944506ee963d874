package com.evlara.android.core.util;

public class ArrayUtils {

    /**
     * True when the array is null or empty, or any of its strings is null or empty.
     */
    public static boolean isAnyEmpty(String[] values) {
        if (values == null || values.length == 0) {
            return true;
        }
        for (String value : values) {
            if (value == null || value.length() == 0) {
                return true;
            }
        }
        return false;
    }
}
