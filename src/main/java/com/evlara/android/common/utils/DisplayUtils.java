package com.evlara.android.common.utils;

import android.content.Context;

public class DisplayUtils {

    /**
     * Converts dp to whole pixels for the context's screen density, rounding to nearest.
     */
    public static int dipToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
