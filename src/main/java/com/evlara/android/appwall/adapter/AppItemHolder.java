/*
 * Holds one app row's icon, badge, title, description and rating views, looked up once by their
 * ResourceIds ids when the holder is built, so binding can set them without searching the view
 * tree again.
 */
package com.evlara.android.appwall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlara.android.appwall.icons.ResourceIds;
import com.evlara.android.util.StarRatingView;

class AppItemHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    StarRatingView rating;
    TextView title, description;
    ImageView badge;

    public AppItemHolder(View view) {
        super(view);

        // findViewById returns null when no child has the id, so the row layout must assign each
        // of these ids.
        icon = (ImageView) view.findViewById(ResourceIds.appIconId);
        badge = (ImageView) view.findViewById(ResourceIds.appBadgeId);
        title = (TextView)view.findViewById(ResourceIds.appTitleId);
        description = (TextView)view.findViewById(ResourceIds.appDescriptionId);
        rating = (StarRatingView) view.findViewById(ResourceIds.appRatingId);

    }
}
