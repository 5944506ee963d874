/*
 * Builds card views in code and binds AdItem titles and icons into them for a RecyclerView.
 * onCreateViewHolder calls createCard, which nests a fixed 80 by 100 dp vertical LinearLayout
 * inside a RelativeLayout and fills it through buildCardContent. onBindViewHolder passes each
 * CardHolder to bindCard, which stores the position on the card. onClick reads that position back
 * and calls the ItemClickListener set by setListener.
 */
package com.evlara.android.appwall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlara.android.appwall.icons.ColorPalette;
import com.evlara.android.appwall.icons.Icons;
import com.evlara.android.appwall.icons.ItemClickListener;
import com.evlara.android.appwall.icons.ResourceIds;
import com.evlara.android.common.image.ImageManager;
import com.evlara.android.common.utils.BitmapUtils;
import com.evlara.android.common.utils.DisplayUtils;
import com.evlara.android.request.AdItem;

import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private ItemClickListener listener;
    /**
     * Held by reference; elements must be AdItem, and bindCard skips null elements.
     */
    private List items;
    private Context context;

    public CardListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    /**
     * v is the vertical content LinearLayout from createCard, so the icon lands above the title;
     * the ids set here are the ones CardHolder looks up, so the two must change together.
     */
    private void buildCardContent(ViewGroup v) {
        ImageView icon = new ImageView(context);
        {
            icon.setId(ResourceIds.cardIconId);
            // The icon is a 45dp square with 15dp above it, inside the 100dp-high content box.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dipToPx(context, 45), DisplayUtils.dipToPx(context, 45));
            params.setMargins(0, DisplayUtils.dipToPx(context, 15), 0, 0);
            icon.setLayoutParams(params);
        }
        v.addView(icon);

        TextView title = new TextView(context);
        {
            title.setId(ResourceIds.cardTitleId);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DisplayUtils.dipToPx(context, 8), 0, 0);
            title.setLayoutParams(params);
            // A single line with an end ellipsis keeps long titles within the 80dp content width,
            // less 3dp padding on each side.
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setPadding(DisplayUtils.dipToPx(context, 3), 0, DisplayUtils.dipToPx(context, 3), 0);
            title.setSingleLine();
            title.setTextColor(ColorPalette.colorDark);
        }
        v.addView(title);
    }

    public CardHolder createCard(ViewGroup parent, int viewType) {
        RelativeLayout card = new RelativeLayout(context);
        {
            // The card wraps its width and fills the parent's height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            card.setLayoutParams(params);
        }
        LinearLayout content = new LinearLayout(context);
        {
            // The content box is a fixed 80dp wide and 100dp high, centered in the card.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dipToPx(context, 80), DisplayUtils.dipToPx(context, 100));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            content.setLayoutParams(params);
            content.setOrientation(LinearLayout.VERTICAL);
        }
        buildCardContent(content);
        card.addView(content);
        return new CardHolder(card);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void bindCard(CardHolder holder, int position) {
        AdItem appItem = (AdItem) items.get(position);
        // A null item skips every step, leaving the holder's views, tag and listener unchanged.
        if (appItem != null) {
            holder.title.setText(appItem.getTitle());
            // The default icon is set before displayImage, so a reused card does not start from
            // the previous item's icon.
            Bitmap icon = BitmapUtils.decodeIcon(Icons.getIcon100());//init default icon!
            holder.icon.setImageBitmap(icon);
            ImageManager.getInstance().displayImage(holder.icon, appItem.getIconUrl());
            // Key -1 must match the key onClick reads.
            holder.itemView.setTag(-1, position);
            holder.itemView.setOnClickListener(this);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is unconditional; every holder here comes from createCard.
        bindCard((CardHolder) holder, position);
    }

    @Override
    public void onClick(View view) {
        // p is the bound position; without a listener the click is ignored.
        Object p = view.getTag(-1);
        if (p != null && p instanceof Integer) {
            final int position = ((Integer) p).intValue();
            if (listener != null) {
                listener.onItemClick(view, position, this);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCard(parent, viewType);
    }

}
