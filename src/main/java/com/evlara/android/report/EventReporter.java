/*
 * Sends show and click events for an ad url, using report settings that saveCache stored for that
 * url earlier. Both report methods look the url up through loadCache and send nothing when no
 * entry is cached or the entry is not valid JSON, so saveCache must run for that url first.
 */
package com.evlara.android.report;

import android.content.Context;

import com.evlara.android.core.util.crypto.HashUtils;
import com.evlara.android.data.cache.CacheStore;
import com.evlara.android.net.client.report.ReportBuilder;
import com.evlara.android.util.StringConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {

  public static void reportShow(Context context, final String url) {
    CacheEntry cacheEntry = loadCache(context, url);
    if (cacheEntry != null) {
      // A missing app id or secret becomes an empty string. Type 30 marks this as a show event,
      // and the report is sent with the application context.
      ReportBuilder builder = new ReportBuilder();
      builder
              .setAppKey(cacheEntry.appId == null ? "" : cacheEntry.appId)
              .setSecret(cacheEntry.appSecret == null ? "" : cacheEntry.appSecret)
              .setPlatform(cacheEntry.platform).setSdkVersion(cacheEntry.sdkVersion)
              .setAdapterVersion(cacheEntry.adapterVersion).setType(30).setChannel(cacheEntry.extraInfo)
              .setMark(cacheEntry.extraTag).build()
              .send(context.getApplicationContext());
    }
  }

  static CacheEntry loadCache(Context context, final String url) {
    // The key is a fixed prefix plus a hash of the url. saveCache builds it the same way, so any
    // change here must be mirrored there or lookups will miss.
    String cacheKey = StringConstants.cachePrefix() + HashUtils.hash(url);
    String entryJsonString = CacheStore.get(context, cacheKey, null);
    CacheEntry cacheEntry = null;
    if (entryJsonString != null) {
      JSONObject cacheEntryJsonObject = null;
      try {
        cacheEntryJsonObject = new JSONObject(entryJsonString);
      } catch (JSONException e) {
        return null;
      }
      cacheEntry = new CacheEntry().fromJson(cacheEntryJsonObject);
    }
    return cacheEntry;
  }

  //静态方法,某个方法直接用类来调用，先传递了上下文,点击连接
  public static void reportClick(Context context, String url) {
    CacheEntry cacheEntry = loadCache(context, url);
    if (cacheEntry != null) {
      ReportBuilder builder = new ReportBuilder();
      builder
              .setAppKey(cacheEntry.appId == null ? "" : cacheEntry.appId)
              .setSecret(cacheEntry.appSecret == null ? "" : cacheEntry.appSecret)
              .setPlatform(cacheEntry.platform)
              .setSdkVersion(cacheEntry.sdkVersion)
              .setAdapterVersion(cacheEntry.adapterVersion)
              .setType(31)
              .setChannel(cacheEntry.extraInfo)
              .setMark(cacheEntry.extraTag).build()
              .send(context.getApplicationContext());
    }
  }

  public static boolean saveCache(Context context, final String url, CacheEntry cacheEntry) {
    final String cacheKey = StringConstants.cachePrefix() + HashUtils.hash(url);
    // cacheEntry must be non-null. The last argument, 86400000, equals 24 hours in milliseconds.
    return CacheStore.put(context, cacheKey, cacheEntry.toJson(), 86400000L);
  }
}
