package com.evlara.android.report2;

import com.evlara.android.report2.model.LoadResult;

/**
 * Hears how a click URL resolved: onResult with its final link, or onResultObject when it led
 * nowhere. markObject is the item the URL belongs to.
 */
public interface ReportListener {

    void onResult(LoadResult result, Object markObject);

    void onResultObject(Object markObject);
}
