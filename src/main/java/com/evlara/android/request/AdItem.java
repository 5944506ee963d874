/*
 * Plain data holder for one parsed ad: images, link, text, rating, ordering values and tracker URL
 * lists. AdParser fills it in, and AdWrapper copies it through the copy constructor. Fields are
 * set only at construction; any code can change the public ones directly, but the package-private
 * ones can only be changed inside this package.
 */
package com.evlara.android.request;

import java.util.List;

public class AdItem
{
    public AdImage mainInfo;
    public AdImage subInfo;
    public String url;
    public String title;
    public String desc;
    public String iconUrl;
    public String imageUrl;
    /**
     * AdParser leaves rating and sortOrder at 0 when the source JSON has no such key.
     */
    public float rating;
    public String packageName;
    public int sortOrder;
    /**
     * The tracker lists are raw Lists holding the tracker URL strings that AdParser reads.
     */
    List clickTrackers;
    List impressionTrackers;
    String adType;
    String adTag;
    /**
     * priority has no getter, so code outside this package cannot read it.
     */
    int priority;

    /**
     * packageName comes before rating in this parameter list, unlike the field order, so callers
     * must pass arguments in the parameter order.
     */
    public AdItem(AdImage mainInfo, AdImage subInfo, String url, String title, String desc,
            String iconUrl, String imageUrl,
           String packageName,
            float rating,
            int sortOrder,

            List clickTrackers,
            List impressionTrackers,

            String adType,
            String adTag,
            int priority)
    {
        this.mainInfo = mainInfo;
        this.subInfo = subInfo;
        this.url = url;
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.rating  = rating;
        this.packageName  = packageName;
        this.sortOrder  = sortOrder;

        this.clickTrackers  = clickTrackers;
        this.impressionTrackers  = impressionTrackers;

        this.adType  = adType;
        this.adTag  = adTag;
        this.priority  = priority;
    }

    /**
     * Copies references only, so the copy shares the same AdImage objects and tracker lists with
     * the original; a change to a list made through either is seen by both.
     */
    public AdItem(AdItem other)
    {
        this.mainInfo = other.mainInfo;
        this.subInfo = other.subInfo;
        this.url = other.url;
        this.title = other.title;
        this.imageUrl = other.imageUrl;
        this.iconUrl = other.iconUrl;
        this.desc = other.desc;

        this.rating  = other.rating;
        this.sortOrder  = other.sortOrder;
        this.packageName  = other.packageName;

        this.clickTrackers  = other.clickTrackers;
        this.impressionTrackers  = other.impressionTrackers;

        this.adType  = other.adType;
        this.adTag  = other.adTag;

        this.priority  = other.priority;
    }

    public String getAdTag(){return this.adTag;}

    public AdImage getMainInfo()
    {
        return this.mainInfo;
    }

    public String getDesc()
    {
        return this.desc;
    }

    public String getIconUrl()
    {
        return this.iconUrl;
    }

    public AdImage getSubInfo()
    {
        return this.subInfo;
    }

    public String getUrl()
    {
        return this.url;
    }

    public String getTitle()
    {
        return this.title;
    }

    public float getRating() {
        return this.rating;
    }

    public String getAdType() {
        return this.adType;
    }

    public List getClickTrackers() {
        return this.clickTrackers;
    }

    public List getImpressionTrackers() {
        return this.impressionTrackers;
    }

    /**
     * The ad's id is its ad tag.
     */
    public String getAdId() {
        return this.adTag;
    }

    /**
     * Returns the same url as getUrl.
     */
    public String getClickUrl() {
        return this.url;
    }

    public String getPackageName() {
        return this.packageName;
    }
}
