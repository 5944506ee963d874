/*
 * Hands out int ids from one counter shared by all threads, retrying a compare-and-set until no
 * other thread raced it.
 */
package com.evlara.android.util;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {
    private static final AtomicInteger idCounter = new AtomicInteger(1);

    // Hands out increasing ids, wrapping back to 1 before reaching Integer.MAX_VALUE.
    public static int nextId() {
        for (; ; ) {
            final int result = idCounter.get();
            int newValue = result + 1;
            // Example: when the counter holds Integer.MAX_VALUE - 1, that value is returned and
            // the counter goes back to 1.
            if (newValue > Integer.MAX_VALUE - 1) {
                newValue = 1;
            }
            if (idCounter.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
