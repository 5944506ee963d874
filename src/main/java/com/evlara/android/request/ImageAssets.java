/*
 * Holds one shared Bitmap, decoded once from an inline encoded image string by
 * BitmapUtils.decodeIcon when the class is first initialized.
 */
package com.evlara.android.request;

import android.graphics.Bitmap;

import com.evlara.android.common.utils.BitmapUtils;

public final class ImageAssets {
    /**
     * Static and final, so every caller gets the same Bitmap instance.
     */
    public static final Bitmap placeholderIcon = BitmapUtils
            .decodeIcon("iVBORw0KGgoAAAANSUhEUgAAABwAAAAcCAYAAAByDd+UAAABDElEQVRIia3WwQ3CMAxA0d+oa8CICChjUISYpCvBInCgQSaKExvsUw5RnuLGrodlWQAG4ArcgQuxMQEb4AA8R4HtxKYodALO63oA9mMFm4NQiZGNBDwqm2fgGIjleKT18FMgqmEnYE7i8Ai0icE7pfJwDZ0isBJsoecOasJq4C+oGdNAD+rCAEYFzGhGSrS27mI90IqaMdBTWqK19LoxK2hBTZgHDAsrqL3GHL06dYE9zIX2wFad/dKRmmVhLWqtZKqPSLuhFXP33hrobVcutATdvdGLym+oYRO2+abXBr9+wP9iEm3edAzEJJqREiUB20BMorWbbhOwB26BmIbeWAfh54pC/Kif0/sZ9V921mAUWtDUtAAAAABJRU5ErkJggg==");
}
