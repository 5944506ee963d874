package com.evlara.android.mediation;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evlara.android.request.AdImage;

/**
 * Base of a native provider's adapter. load stores the provider; a subclass loads
 * its ad, gives its texts and images, and tells the listener through the provider* calls.
 */
public abstract class NativeProviderAdapter {

    private ProviderInfo providerInfo;
    private NativeProviderListener listener;

    public void load(Context context, ProviderInfo providerInfo) {
        this.providerInfo = providerInfo;
    }

    public abstract View createMain(Context context);

    public abstract Image getIcon();

    public abstract Image getImage();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getActionName();

    public abstract void registerActionView(View view);

    public abstract void displayIcon(ImageView imageView);

    public abstract void destroy();

    public abstract void pause();

    public abstract void resume();

    public abstract String getAdapterVersion();

    public abstract String getProviderSdkVersion();

    public void setNativeProviderListener(NativeProviderListener listener) {
        this.listener = listener;
    }

    public ProviderInfo getProviderInfo() {
        return providerInfo;
    }

    public void providerLoadSuccess() {
        if (listener != null) {
            listener.onLoadSuccess(providerInfo, this);
        }
    }

    public void providerLoadFail(int code, String message) {
        if (listener != null) {
            listener.onLoadFail(providerInfo, this, code, message);
        }
    }

    public void providerOnClick() {
        if (listener != null) {
            listener.onClick(providerInfo, this);
        }
    }

    public void providerOnImpress() {
        if (listener != null) {
            listener.onImpress(providerInfo, this);
        }
    }

    /**
     * A native ad's icon or main image.
     */
    public static class Image extends AdImage {

        public Image(int width, int height, String url) {
            super(width, height, url);
        }
    }
}
