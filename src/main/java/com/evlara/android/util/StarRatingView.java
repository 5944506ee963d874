/*
 * Horizontal row of star images: the first rate stars use the full bitmap and the rest, up to
 * starCount, use the empty one. Each star is a starSize square followed by a starMargin right
 * margin. The constructor is package-private, so callers outside the package build the view with
 * StarRatingViewBuilder. setRate caps the value and rebuilds the row.
 */
package com.evlara.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class StarRatingView extends LinearLayout {
    private int starCount;
    private int rate;
    private int starSize;
    private int starMargin;
    private Bitmap fullBitmap;
    private Bitmap emptyBitmap;

    StarRatingView(Context context, int starCount,int rate, int starSize, int starMargin, Bitmap fullBitmap, Bitmap emptyBitmap) {
        super(context);
        this.starCount = starCount;
        this.rate = rate;
        this.fullBitmap = fullBitmap;
        this.emptyBitmap = emptyBitmap;
        this.starSize = starSize;
        this.starMargin = starMargin;
        this.setOrientation(HORIZONTAL);
        refreshStars();
    }

    /**
     * Removes and recreates every child on each call. Example: rate 3 with starCount 5 gives three
     * full stars and then two empty ones. An uncapped rate of 7 from the constructor gives seven
     * full stars and no empty ones.
     */
    private void refreshStars() {
        removeAllViews();
        for (int i = 0; i < rate; i++) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(starSize,starSize);
            params.setMargins(0, 0, starMargin, 0);
            imageView.setLayoutParams(params);
            imageView.setImageBitmap(fullBitmap);
            addView(imageView);
        }
        for (int i = rate; i < starCount; i++) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(starSize,starSize);
            params.setMargins(0, 0, starMargin, 0);
            imageView.setLayoutParams(params);
            imageView.setImageBitmap(emptyBitmap);
            addView(imageView);
        }
    }


    public void setRate(int rate) {
        // Only the upper bound is capped; for example, 8 with five stars becomes 5.
        this.rate = rate > starCount ? starCount : rate;
        refreshStars();
    }
}
