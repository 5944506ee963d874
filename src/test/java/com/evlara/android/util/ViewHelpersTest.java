package com.evlara.android.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {

    private final Bitmap full = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    private final Bitmap empty = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

    /** "F" for each full star and "E" for each empty one, left to right. */
    private String stars(StarRatingView view) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < view.getChildCount(); i++) {
            Bitmap b = ((BitmapDrawable) ((ImageView) view.getChildAt(i)).getDrawable()).getBitmap();
            sb.append(b == full ? 'F' : b == empty ? 'E' : '?');
        }
        return sb.toString();
    }

    private StarRatingView build(int count, int rate) {
        return new StarRatingViewBuilder(RuntimeEnvironment.getApplication()).setStarCount(count).setRate(rate)
                .setStarSize(7).setStarMargin(2).setFullBitmap(full).setEmptyBitmap(empty).build();
    }

    @Test
    public void builderMakesFullThenEmptyStars() {
        StarRatingView view = build(5, 3);
        assertEquals("FFFEE", stars(view));
        assertEquals(7, view.getChildAt(4).getLayoutParams().width);
    }

    @Test
    public void setRateClampsToStarCount() {
        StarRatingView view = build(5, 0);
        view.setRate(9);
        assertEquals("FFFFF", stars(view));
        view.setRate(1);
        assertEquals("FEEEE", stars(view));
    }

    @Test
    public void idsIncreaseAndWrapBeforeMaxValue() throws Exception {
        Field f = IdGenerator.class.getDeclaredField("idCounter");
        f.setAccessible(true);
        AtomicInteger counter = (AtomicInteger) f.get(null);
        int saved = counter.get();
        try {
            counter.set(Integer.MAX_VALUE - 2);
            assertEquals(Integer.MAX_VALUE - 2, IdGenerator.nextId());
            assertEquals(Integer.MAX_VALUE - 1, IdGenerator.nextId());
            assertEquals(1, IdGenerator.nextId());
            assertEquals(2, IdGenerator.nextId());
        } finally {
            counter.set(saved);
        }
    }
}
