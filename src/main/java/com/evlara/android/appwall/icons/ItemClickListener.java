/*
 * Callback for a tap on a list row, given the row's root view, its index and the list's adapter.
 */
package com.evlara.android.appwall.icons;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemClickListener {

    void onItemClick(View root, int index, RecyclerView.Adapter adapter);
}
