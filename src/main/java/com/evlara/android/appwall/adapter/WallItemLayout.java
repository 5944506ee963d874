/*
 * Builds one list row entirely in code: a fixed-height RelativeLayout with an icon on the left, a
 * badge image on the right and, between them, a vertical column holding a title, a five-star
 * rating and a description. Each child gets an id from ResourceIds, so code that fills the row can
 * find it with findViewById. createItemLayout is the only public entry point; it calls
 * addIconViews, which in turn calls addTextViews to fill the middle column.
 */
package com.evlara.android.appwall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.evlara.android.appwall.icons.ColorPalette;
import com.evlara.android.appwall.icons.Icons;
import com.evlara.android.appwall.icons.ResourceIds;
import com.evlara.android.common.utils.BitmapUtils;
import com.evlara.android.common.utils.DisplayUtils;
import com.evlara.android.util.StarRatingView;
import com.evlara.android.util.StarRatingViewBuilder;

public class WallItemLayout {

    /**
     * Returns a new row on every call. Sizes go through DisplayUtils.dipToPx: height 75, padding
     * 21 on the left and 12 on the right, and no vertical padding.
     */
    public static ViewGroup createItemLayout(Context ctx) {
        final RelativeLayout row = new RelativeLayout(ctx);

        final FrameLayout.LayoutParams lp_row = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(ctx, 75));
        row.setLayoutParams(lp_row);
        row.setPadding(DisplayUtils.dipToPx(ctx, 21), 0,
                DisplayUtils.dipToPx(ctx, 12), 0);

        addIconViews(row);
        return row;
    }



    /**
     * Adds children in display order (title, rating, description), because a vertical LinearLayout
     * stacks them in the order they are added.
     */
    private static void addTextViews(LinearLayout parent) {
        Context ctx = parent.getContext();
        // title
        final TextView title = new TextView(ctx);
        title.setId(ResourceIds.appTitleId);
        final LinearLayout.LayoutParams lp_title = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(lp_title);

        // The title stays on one line and is cut with an ellipsis at the end when it is too long.
        title.setEllipsize(TruncateAt.END);
        title.setTextColor(ColorPalette.colorDark);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        title.setSingleLine();
        parent.addView(title);

        // Rating
        final Bitmap fullStar = BitmapUtils.decodeIcon(Icons.getIcon22());
        final Bitmap emptyStar = BitmapUtils.decodeIcon(Icons.getIcon22Alt());
        // The rating view is built showing 5 of 5 stars; any other value has to be set later on
        // the view found by appRatingId.
        final StarRatingView starRatingView = new StarRatingViewBuilder(ctx)
                .setStarCount(5).setRate(5)
                .setStarSize(DisplayUtils.dipToPx(ctx, 9))
                .setStarMargin(DisplayUtils.dipToPx(ctx, 3))
                .setFullBitmap(fullStar).setEmptyBitmap(emptyStar).build();
        starRatingView.setId(ResourceIds.appRatingId);
        final LinearLayout.LayoutParams lp_rating = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp_rating.setMargins(0, DisplayUtils.dipToPx(ctx, 5), 0, 0);
        starRatingView.setLayoutParams(lp_rating);

        parent.addView(starRatingView);
        // desc
        final TextView desc = new TextView(ctx);
        desc.setId(ResourceIds.appDescriptionId);
        final LinearLayout.LayoutParams lp_desc = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp_desc.setMargins(0, DisplayUtils.dipToPx(ctx, 5), 0, 0);
        desc.setLayoutParams(lp_desc);

        desc.setSingleLine();
        desc.setEllipsize(TruncateAt.END);
        desc.setTextColor(ColorPalette.colorLight);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        parent.addView(desc);

    }

    /**
     * The icon and badge ids are set before the middle column's rules are built, because those
     * rules read them through getId(). Without ids, the RIGHT_OF and LEFT_OF rules would point at
     * no sibling.
     */
    private static void addIconViews(RelativeLayout parent) {
        final Context ctx = parent.getContext();

        // icon
        final ImageView icon = new ImageView(ctx);

        icon.setId(ResourceIds.appIconId);
        final LayoutParams lp_icon = new LayoutParams(
                DisplayUtils.dipToPx(ctx, 45), DisplayUtils.dipToPx(ctx, 45));
        lp_icon.addRule(RelativeLayout.CENTER_VERTICAL);

        icon.setLayoutParams(lp_icon);
        parent.addView(icon);

        // The badge gets a fixed image from Icons.getIcon50 with no background; CENTER_INSIDE
        // centers it in its 50 by 50 box and never scales it up.
        final ImageView badge = new ImageView(ctx);
        badge.setId(ResourceIds.appBadgeId);

        final LayoutParams lp_badge = new LayoutParams(
                DisplayUtils.dipToPx(ctx, 50), DisplayUtils.dipToPx(ctx, 50));
        lp_badge.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp_badge.addRule(RelativeLayout.CENTER_VERTICAL);

        badge.setLayoutParams(lp_badge);

        badge.setImageBitmap(BitmapUtils.decodeIcon(Icons.getIcon50()));
        badge.setBackgroundDrawable(null);
        badge.setScaleType(ScaleType.CENTER_INSIDE);
        parent.addView(badge);

        // add textviews
        final LinearLayout middle = new LinearLayout(ctx);

        // This wrap-content column is bounded by the icon on one side and the badge on the other,
        // so long single-line text is ellipsized instead of running under the badge.
        final LayoutParams lp_middle = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp_middle.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        lp_middle.addRule(RelativeLayout.LEFT_OF, badge.getId());

        // The top margin of 12 pushes the column down from the top; it has no CENTER_VERTICAL
        // rule, unlike the icon and badge.
        lp_middle.setMargins(DisplayUtils.dipToPx(ctx, 15), DisplayUtils.dipToPx(ctx, 12), 0, 0);
        middle.setOrientation(LinearLayout.VERTICAL);
        middle.setLayoutParams(lp_middle);
        addTextViews(middle);
        parent.addView(middle);

    }

}
