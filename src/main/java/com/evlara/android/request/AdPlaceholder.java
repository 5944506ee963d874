/*
 * Declares an empty class with no fields or methods.
 */
package com.evlara.android.request;

public class AdPlaceholder
{
}
