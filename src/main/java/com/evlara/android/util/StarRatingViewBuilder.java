/*
 * Collects StarRatingView settings through chained setters and passes them all to its constructor
 * in build(). Unset ints stay 0 and unset bitmaps stay null, so a builder given only a context
 * yields a row with no stars.
 */
package com.evlara.android.util;

import android.content.Context;
import android.graphics.Bitmap;

public class StarRatingViewBuilder {
    private int starCount;
    private int rate;
    private int starSize;
    private int starMargin;
    private Bitmap fullBitmap;
    private Bitmap emptyBitmap;
    private Context context;
    public StarRatingViewBuilder(Context context) {
        this.context = context;
    }

    public StarRatingView  build(){
        // The rate is passed as set, without the cap that StarRatingView.setRate applies, and each
        // call returns a new view.
        return new StarRatingView(context,starCount, rate, starSize, starMargin, fullBitmap,
                emptyBitmap);
    }

    public StarRatingViewBuilder  setStarCount(int starCount){
        this.starCount = starCount;
        return this;
    }

    public StarRatingViewBuilder  setFullBitmap(Bitmap fullBitmap){
        this.fullBitmap = fullBitmap;
        return this;
    }

    public StarRatingViewBuilder  setRate(int rate){
        this.rate = rate;
        return this;
    }

    public StarRatingViewBuilder  setEmptyBitmap(Bitmap emptyBitmap){
        this.emptyBitmap = emptyBitmap;
        return this;
    }

    public StarRatingViewBuilder  setStarSize(int size){
        this.starSize = size;
        return this;
    }

    public StarRatingViewBuilder  setStarMargin(int margin){
        this.starMargin = margin;
        return this;
    }

}
