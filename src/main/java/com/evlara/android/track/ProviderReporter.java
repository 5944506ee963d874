/*
 * Sends two kinds of provider events through ReportBuilder: reportRequest with type 70 and
 * reportResponse with type 71. Both read the app key and secret from the provider's params, using
 * empty strings for missing values, and add the provider's platform, SDK and adapter versions.
 * Both send with the application context, and unlike EventReporter they set no channel or mark.
 */
package com.evlara.android.track;

import android.content.Context;

import com.evlara.android.net.client.report.ReportBuilder;
import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.util.StringConstants;

import java.util.Map;

public class ProviderReporter {

  public static void reportRequest(final Context context, ProviderInfo providerInfo) {
    final Map providerParams = providerInfo.getParams();

    final String appIdValue = (String) providerParams.get(StringConstants.appKeyParam());
    final String appSecretValue = (String) providerParams.get(StringConstants.secretParam());
    final String sdkVersion = providerInfo.getSdkVersion();
    final String adapterVersion = providerInfo.getAdapterVersion();
    final String platform = providerInfo.getPlatform();
    ReportBuilder builder = new ReportBuilder();
    builder
            .setAppKey(null == appIdValue ? "" : appIdValue)
            .setSecret(null == appSecretValue ? "" : appSecretValue)
            .setPlatform(platform)
            .setSdkVersion(sdkVersion)
            .setAdapterVersion(adapterVersion)
            .setType(70).build()
            .send(context.getApplicationContext());
  }

  public static void reportResponse(final Context context, ProviderInfo providerInfo) {
    final Map providerParams = providerInfo.getParams();
    final String appIdValue = (String) providerParams.get(StringConstants.appKeyParam());
    final String appSecretValue = (String) providerParams.get(StringConstants.secretParam());
    final String sdkVersion = providerInfo.getSdkVersion();
    final String adapterVersion = providerInfo.getAdapterVersion();
    final String platform = providerInfo.getPlatform();
    ReportBuilder builder = new ReportBuilder();

    builder
            .setAppKey(null == appIdValue ? "" : appIdValue)
            .setSecret(null == appSecretValue ? "" : appSecretValue)
            .setPlatform(platform)
            .setSdkVersion(sdkVersion)
            .setAdapterVersion(adapterVersion)
            .setType(71)
            .build()
            .send(context.getApplicationContext());
  }

}
