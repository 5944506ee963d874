/*
 * Keeps the icon and title views of one card, found by the card ids that
 * CardListAdapter.buildCardContent assigns, so binding can set them directly.
 */
package com.evlara.android.appwall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlara.android.appwall.icons.ResourceIds;

class CardHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView title;

    public CardHolder(View view) {
        super(view);
        icon = (ImageView) view.findViewById(ResourceIds.cardIconId);
        title = (TextView) view.findViewById(ResourceIds.cardTitleId);
    }
}
