/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.evlara.android.util;

class Marker {
}
