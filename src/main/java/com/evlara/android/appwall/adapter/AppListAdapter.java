/*
 * Binds a list of AdItem entries to a RecyclerView of app rows and reports row clicks. Each row is
 * built by WallItemLayout.createItemLayout and wrapped in an AppItemHolder. onBindViewHolder fills
 * the row from the item at that position and stores the position on the row view. onClick reads
 * that position back and passes it to the ItemClickListener set through setListener.
 */
package com.evlara.android.appwall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evlara.android.appwall.icons.Icons;
import com.evlara.android.appwall.icons.ItemClickListener;
import com.evlara.android.common.image.ImageManager;
import com.evlara.android.common.utils.BitmapUtils;
import com.evlara.android.request.AdItem;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private ItemClickListener listener;
    /**
     * The caller's list is kept by reference and every element must be an AdItem, since binding
     * casts it; getItemCount reads its size on each call.
     */
    private List items ;
    private Context context;
    public AppListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type, so onCreateViewHolder ignores viewType.
        return 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof AppItemHolder){
            AppItemHolder appItemHolder = (AppItemHolder) holder;
            AdItem appItem = (AdItem) items.get(position);
            // The default icon goes in before displayImage is asked for the URL, so a reused
            // holder starts from the default icon rather than the previous item's.
            Bitmap icon = BitmapUtils.decodeIcon(Icons.getIcon100());//init default icon!
            appItemHolder.icon.setImageBitmap(icon);
            ImageManager.getInstance().displayImage(appItemHolder.icon,appItem.getIconUrl());
            appItemHolder.title.setText(appItem.getTitle());
            appItemHolder.description.setText(appItem.getDesc().trim());
            // If getRating is fractional, the cast truncates it, so 4.7 becomes 4.
            appItemHolder.rating.setRate((int)appItem.getRating());
            // The position is stored under tag key -1; onClick reads the same key to find the
            // clicked row.
            appItemHolder.itemView.setTag(-1,position);
            appItemHolder.itemView.setOnClickListener(this);
        }
    }
    @Override
    public void onClick(View view) {
        Object p = view.getTag(-1);
        if(p != null && p instanceof Integer){
            final int position = ((Integer)p).intValue();
            if (listener != null) {
                listener.onItemClick(view,position,this);
            }
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup layout = WallItemLayout.createItemLayout(context);
        return new AppItemHolder(layout);
    }
}
