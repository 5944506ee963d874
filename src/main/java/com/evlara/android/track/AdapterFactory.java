package com.evlara.android.track;

import com.evlara.android.common.log.AdLog;

/**
 * Builds the adapter class that a provider names.
 */
public class AdapterFactory {

    /**
     * Returns null when the class does not exist, cannot be built or is not of the given type.
     */
    public static <T> T create(String className, Class<T> type) {
        try {
            Class<?> adapterClass = Class.forName(className);
            if (!type.isAssignableFrom(adapterClass)) {
                return null;
            }
            return type.cast(adapterClass.getDeclaredConstructor().newInstance());
        } catch (Throwable e) {
            AdLog.warn("adapter %s not built: %s", className, e);
            return null;
        }
    }
}
