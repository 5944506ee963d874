package com.evlara.android.net;

import com.evlara.android.core.http.Response;

/**
 * Called on the main thread with the server's answer, or with the HTTP status (-1 when no answer
 * came) and a message.
 */
public interface RequestCallback {

    void onFailure(int statusCode, String errorMessage);

    void onSuccess(Response response);
}
