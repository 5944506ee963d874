package com.evlara.android.appwall.icons;

/**
 * Told when a click starts resolving its link and when it is done.
 */
public interface ActivityListener {

    void onLoadStarted();

    void onLoadFinished();
}
