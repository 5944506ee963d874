/*
 * Defines the error value passed to load listeners, made of a code and a message. Fixed instances
 * cover common failures with codes 100, 101, 102 and 105, and other errors are built on demand.
 * toString joins the two parts with a space, as in "102 network not available".
 */
package com.evlara.android;

/**
 * A load error handed to the app's listeners: a code and a message.
 */
public class AdError {

    public static final AdError NO_ADAPTERS = new AdError(100, "no adapter could load an ad");

    public static final AdError AD_TYPE_ERROR = new AdError(101, "provider has the wrong ad type");

    public static final AdError NETWORK_NOT_AVAILABLE = new AdError(102, "network not available");

    public static final AdError RESPONSE_NULL = new AdError(105, "empty response");

    private final int code;

    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
