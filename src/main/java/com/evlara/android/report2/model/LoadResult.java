package com.evlara.android.report2.model;

/**
 * One click URL to resolve, and the link it led to.
 */
public class LoadResult {

    public String adId;

    public String clickUrl;

    public String redirectUrl;
}
