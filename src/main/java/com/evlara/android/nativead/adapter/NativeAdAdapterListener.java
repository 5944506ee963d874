package com.evlara.android.nativead.adapter;

/**
 * Passes InternalNativeAd's events to the adapter's provider callbacks.
 */
public class NativeAdAdapterListener {

    final NativeAdAdapter adapter;

    NativeAdAdapterListener(NativeAdAdapter adapter) {
        this.adapter = adapter;
    }

    public void onLoadSuccess() {
        adapter.providerLoadSuccess();
    }

    public void onLoadFail(int code, String message) {
        adapter.providerLoadFail(code, message);
    }

    public void onClick() {
        adapter.providerOnClick();
    }

    public void onImpress() {
        adapter.providerOnImpress();
    }
}
