package com.evlara.android.appwall.icons;

import android.graphics.Color;

/**
 * The wall's text colours: dark for names, medium for headings, light for descriptions.
 */
public class ColorPalette {

    public static final int colorDark = Color.parseColor("#212121");

    public static final int colorMedium = Color.parseColor("#555555");

    public static final int colorLight = Color.parseColor("#888888");
}
