package com.evlara.android.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class BitmapUtils {

    /**
     * Decodes base64 image data (PNG, JPEG) to a Bitmap; null when the data is not an image.
     */
    public static Bitmap decodeIcon(String base64) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }
}
