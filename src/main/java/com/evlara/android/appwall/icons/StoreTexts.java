package com.evlara.android.appwall.icons;

public class StoreTexts {

    /**
     * The intent extra that carries the wall's title.
     */
    public static final String titleKey = "evlara_store_title";

    public static final String defaultTitle = "Recommended Apps";
}
