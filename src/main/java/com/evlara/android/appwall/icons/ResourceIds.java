/*
 * Holds the ids of the wall's views, which are created in code rather than from layout files. Each
 * field takes the next value from IdGenerator.nextId when the class initializes, so the ids are
 * handed out in field order. Code that builds the views and code that finds them with findViewById
 * both read these fields.
 */
package com.evlara.android.appwall.icons;

import com.evlara.android.util.IdGenerator;

/**
 * The ids of the wall's views, which are built in code.
 */
public class ResourceIds {

    /**
     * Adding, removing or reordering fields changes which value each later field gets, since the
     * ids follow declaration order.
     */
    public static final int toolbarId = IdGenerator.nextId();
    public static final int toolbarIconId = IdGenerator.nextId();
    public static final int toolbarTitleId = IdGenerator.nextId();
    public static final int contentFrameId = IdGenerator.nextId();
    public static final int scrollContentId = IdGenerator.nextId();
    public static final int progressContainerId = IdGenerator.nextId();
    public static final int progressBarId = IdGenerator.nextId();
    public static final int sectionId = IdGenerator.nextId();
    public static final int sectionBodyId = IdGenerator.nextId();
    public static final int hotSectionId = IdGenerator.nextId();
    public static final int hotDividerId = IdGenerator.nextId();
    public static final int hotListId = IdGenerator.nextId();
    public static final int hotLabelId = IdGenerator.nextId();
    public static final int appListId = IdGenerator.nextId();
    public static final int imageContainerId = IdGenerator.nextId();
    public static final int tabButtonId = IdGenerator.nextId();
    public static final int tryButtonId = IdGenerator.nextId();
    public static final int refreshButtonId = IdGenerator.nextId();
    /**
     * The card ids are used on rows of the HOT list, and the app ids just below are used on rows
     * of the main app list.
     */
    public static final int cardIconId = IdGenerator.nextId();
    public static final int cardTitleId = IdGenerator.nextId();
    public static final int appIconId = IdGenerator.nextId();
    public static final int appBadgeId = IdGenerator.nextId();
    public static final int appTitleId = IdGenerator.nextId();
    public static final int appRatingId = IdGenerator.nextId();
    public static final int appDescriptionId = IdGenerator.nextId();
}
