/*
 * Turns an ad server's JSON response text into a list of AdItem objects, one per element of the
 * ads array, in array order. The top-level platform value becomes every item's adType. Each
 * element's large image becomes mainInfo, and its first small image, if there is one, becomes
 * subInfo.
 */
package com.evlara.android.request;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evlara.android.common.log.AdLog;
import com.evlara.android.common.util.JsonUtils;
import com.evlara.android.util.StringConstants;

public class AdParser
{
	/**
	 * Any JSONException, from a missing required key or malformed nested JSON, is logged and stops
	 * parsing. Ads added before the failing element are still returned; the failing element and
	 * those after it are not.
	 */
	public static LinkedList parseAds(String httpContent)
	{
		LinkedList<AdItem> ads = new LinkedList<AdItem>();
		AdItem adItem = null;
		try
		{
			JSONObject jsonObject = new JSONObject(httpContent);
			String adType = JsonUtils.getString(jsonObject, StringConstants.keyPlatform(), "");
			// getJSONArray throws when the ads key is absent, which lands in the catch and yields
			// an empty list.
			JSONArray jsonArray = jsonObject.getJSONArray(StringConstants.keyAds());
			if ((jsonArray == null) || (jsonArray.length() == 0))
			{
				return ads;
			}
			JSONObject obj = null;
			int size = jsonArray.length();
			for (int index = 0; index < size; index++)
			{
				obj = jsonArray.getJSONObject(index);


				// The value's text is parsed again as an array, which works whether the field
				// holds a nested array or a string containing one. Only the first small image is
				// used.
				String smallImgString = obj.getString(StringConstants.keySmallImages());
				JSONArray smallImgJsonArray = new JSONArray(smallImgString);
				AdImage smallImg = null;
				if (smallImgJsonArray.length() != 0)
				{
					JSONObject smallImgObj = smallImgJsonArray.getJSONObject(0);
					int small_w = smallImgObj.getInt(StringConstants.keyWidth());
					int small_h = smallImgObj.getInt(StringConstants.keyHeight());
					String small_url = smallImgObj.getString(StringConstants.keyImageSrc());

					smallImg = new AdImage(small_w, small_h, small_url);
				}
				String largeImgString = obj.getString(StringConstants.keyLargeImage());
				JSONObject largeImgObj = new JSONObject(largeImgString);
				int large_w = largeImgObj.getInt(StringConstants.keyWidth());
				int large_h = largeImgObj.getInt(StringConstants.keyHeight());
				String large_url = largeImgObj.getString(StringConstants.keyImageSrc());

				AdImage largeImg = new AdImage(large_w, large_h, large_url);

				// These five keys are required and throw when absent. The optional values below
				// default to an empty string or 0.
				String desc = obj.getString(StringConstants.keyDesc());
				String imgUrl = obj.getString(StringConstants.keyImageUrl());
				String url = obj.getString(StringConstants.keyUrl());
				String title = obj.getString(StringConstants.keyTitle());
				String iconUrl = obj.getString(StringConstants.keyIconUrl());
				String package_name = obj.optString(StringConstants.keyPackageName());
				float rating = (float)obj.optDouble(StringConstants.keyRating(), 0);
				int sort = obj.optInt(StringConstants.keySort());
				int priority = obj.optInt(StringConstants.keyPriority());
				String adTag = obj.optString(StringConstants.keyAdTag());

				// Each tracker field is read as text and parsed into a JSON array, and its entries
				// are copied out as strings.
				List clickTrackerList = new ArrayList();
				String clktracklist = obj.optString(StringConstants.keyClickTrackers());
				JSONArray clktrackJSONArray = new JSONArray(clktracklist);
				if (clktracklist.length() > 0) {
					for (int i = 0; i < clktrackJSONArray.length(); i++) {
						clickTrackerList.add(clktrackJSONArray.getString(i));
					}
				}
				List imptrackerList = new ArrayList();
				String imptracklist = obj.optString(StringConstants.keyImpressionTrackers());
				JSONArray imptrackJSONArray = new JSONArray(imptracklist);
				if (imptrackJSONArray.length() > 0) {
					for (int j = 0; j < imptrackJSONArray.length(); j++) {
						imptrackerList.add(imptrackJSONArray.getString(j));
					}
				}
				adItem = new AdItem(largeImg,
						smallImg,
                url,
                title,
                desc,
                iconUrl,
                imgUrl,
				package_name,
				rating,
				sort,
				clickTrackerList,
				imptrackerList,
				adType,
				adTag,
				priority);
                ads.add(adItem);
			}
		}
		catch (JSONException e)
		{
			AdLog.error(e);
		}
		return ads;
	}
}
