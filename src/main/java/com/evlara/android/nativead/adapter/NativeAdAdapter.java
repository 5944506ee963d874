/*
 * Lets the mediation layer drive an InternalNativeAd as a NativeProviderAdapter. load builds a new
 * InternalNativeAd, attaches a listener that wraps this adapter, and starts it with the provider
 * info. The getters then read the loaded ad: text fields are passed through, and icon and image
 * are copied into Image values with width, height and URL. createMain and displayIcon fetch
 * pictures by URL through ImageManager. Every method except the two version getters uses nativeAd,
 * so load must run first and nothing but load may follow destroy.
 */
package com.evlara.android.nativead.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evlara.android.common.image.ImageManager;
import com.evlara.android.request.AdImage;
import com.evlara.android.mediation.NativeProviderAdapter;
import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.nativead.internal.InternalNativeAd;

/**
 * NativeAd适配器 加载时不会上报请求。
 */
public class NativeAdAdapter extends NativeProviderAdapter  {

    /**
     * Null before the first load and after destroy; a call that reaches it at those times throws
     * NullPointerException.
     */
    private InternalNativeAd nativeAd;

    @Override
    public void load(Context context, ProviderInfo provider) {

        super.load(context, provider);

        nativeAd = new InternalNativeAd(context);

        // The listener is attached before load starts, so an event raised while loading still
        // reaches this adapter.
        nativeAd.setAdListener(new NativeAdAdapterListener(this));

        nativeAd.load(provider);
    }

    @Override
    public View createMain(Context context) {

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        ImageView imageView = new ImageView(context);

        // FIT_XY stretches the picture to fill the whole frame and does not keep its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        imageView.setLayoutParams(params);

        AdImage image = nativeAd.getImage();

        // With no image, or a null or empty URL, nothing is fetched and the blank view is still
        // returned.
        if(image != null && !TextUtils.isEmpty(image.getUrl())){

            ImageManager.getInstance().displayImage(imageView, image.getUrl());
        }

        return imageView;
    }

    @Override
    public Image getIcon() {

        // Returns null when the ad has no icon; otherwise it builds a new Image from the icon's
        // width, height and URL.
        return nativeAd.getIcon() != null ? new Image(nativeAd.getIcon().getWidth(),

                nativeAd.getIcon().getHeight(), nativeAd.getIcon().getUrl()) : null;
    }

    @Override
    public Image getImage() {

        return nativeAd.getImage() != null ? new Image(nativeAd.getImage().getWidth(),

                nativeAd.getImage().getHeight(), nativeAd.getImage().getUrl()) : null;
    }

    @Override
    public String getTitle() {

        return nativeAd.getTitle();
    }

    @Override
    public String getDescription() {

        return nativeAd.getDescription();
    }

    @Override
    public String getActionName() {

        return nativeAd.getActionName();
    }

    @Override
    public void registerActionView(View actionView) {

        nativeAd.registerActionView(actionView);
    }

    @Override
    public void destroy() {

        nativeAd.destroy();

        // Clearing the reference makes later calls fail fast; calling load again builds a new
        // InternalNativeAd.
        nativeAd = null;
    }

    @Override
    public void pause() {

        nativeAd.pause();
    }

    @Override
    public void resume() {

        nativeAd.resume();
    }

    @Override
    public String getAdapterVersion() {
        // This method and getProviderSdkVersion return the same fixed string.
        return "8.2.0";
    }

    @Override
    public String getProviderSdkVersion() {
        return "8.2.0";
    }

    @Override
    public void displayIcon(ImageView imageview) {

        AdImage image = nativeAd.getIcon();

        // With no icon or an empty URL the given ImageView is left as it was.
        if(image != null && !TextUtils.isEmpty(image.getUrl())){

            ImageManager.getInstance().displayImage(imageview, image.getUrl());
        }
    }
}
