/*
 * Extends a copied AdItem with the platform name and ProviderInfo it came from. The constructor
 * only copies the given ad, so both of these stay null until their setters are called.
 */
package com.evlara.android.request;

import com.evlara.android.mediation.ProviderInfo;

public class AdWrapper extends AdItem
{
    private String platform;
    private ProviderInfo providerInfo;

    public AdWrapper(AdItem ad)
    {
        super(ad);
    }

      public String getPlatform()
    {
        return this.platform;
    }

    public void setProviderInfo(ProviderInfo providerInfo)
    {
        this.providerInfo = providerInfo;
    }

    public void setPlatform(String platform)
    {
        this.platform = platform;
    }

    public ProviderInfo getProviderInfo()
    {
        return this.providerInfo;
    }
}
