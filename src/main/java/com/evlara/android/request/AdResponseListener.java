package com.evlara.android.request;

/**
 * Hears the ad list answer from AdLoader on the main thread.
 */
public interface AdResponseListener {

    void onFailure(int errorCode, String errorMessage);

    void onResponse(AdResponse adResponse);
}
