/*
 * Turns each horizontal fling on this RecyclerView into one smooth scroll that centers either the
 * first or the last visible item. Which one it centers depends on fling speed, fling direction and
 * where those two items sit relative to the screen's midpoint.
 */
package com.evlara.android.appwall.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SnapRecyclerView extends RecyclerView {
  public SnapRecyclerView(Context context) {
    super(context);
  }

  /**
   * Needs a LinearLayoutManager. It never calls super, so the usual inertial fling is replaced,
   * and it returns false only when an edge item view is missing.
   */
  @Override public boolean fling(int velocityX, int velocityY) {
    LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
    int widthSW = Resources.getSystem().getDisplayMetrics().widthPixels;
    View right = layoutManager.findViewByPosition(
            layoutManager.findLastVisibleItemPosition());
    View left = layoutManager.findViewByPosition(
            layoutManager.findFirstVisibleItemPosition());
    if (right == null || left == null) {
      return false;
    }
    // Distances are measured against the full screen width, not this view's width. Example: width
    // 1080 and item 600 give range_left 240; a last item starting at 700 gives distance_left 460,
    // and scrolling by 460 centers it.
    int range_left = (widthSW - right.getWidth()) / 2;
    int range_right = (widthSW - left.getWidth()) / 2 + left.getWidth();

    final int leftMargin = right.getLeft();
    final int rightMargin = left.getRight();
    final int distance_left = leftMargin - range_left;
    final int distance_right = range_right - rightMargin;

    final boolean isLTRfling = velocityX > 0;

    if (Math.abs(velocityX) < 1000) {
      //slow
      if (leftMargin > widthSW / 2) {
        //左边显示超过1/2
        if (isLTRfling) {
          smoothScrollBy(distance_left, 0);
        } else {
          smoothScrollBy(-distance_right, 0);
        }
      } else if (rightMargin < widthSW / 2) {
        //右边超过1/2
        if (isLTRfling) {
          smoothScrollBy(distance_left, 0);
        } else {
          smoothScrollBy(-distance_right, 0);
        }
      } else {
        if (isLTRfling) {
          smoothScrollBy(-distance_right, 0);
        } else {
          smoothScrollBy(distance_left, 0);
        }
      }
    } else {
      //fast
      if (isLTRfling) {
        smoothScrollBy(distance_left, 0);
      } else {
        smoothScrollBy(-distance_right, 0);
      }
    }
    return true;
  }

  @Override public void onScrollStateChanged(int state) {

  }
}
