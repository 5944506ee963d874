package com.evlara.android.appwall.load;

/**
 * Declares no members.
 */
public interface LoadMarker {
}
