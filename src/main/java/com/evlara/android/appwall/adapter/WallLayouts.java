/*
 * Builds the whole app wall screen in code and tags its views with ResourceIds ids so other code
 * can find them later. createRoot is the entry point: a vertical root holds a toolbar, a 1dp line
 * and a content frame. The frame stacks a scrolling column under a full-size progress overlay. The
 * column holds a section, made of a card with an image container and try and refresh buttons, then
 * a HOT row with a 90dp-high SnapRecyclerView, followed by a vertical app list. The static
 * builders call each other top-down, each creating its views and adding them to the parent it is
 * given.
 */
package com.evlara.android.appwall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlara.android.appwall.icons.ColorPalette;
import com.evlara.android.appwall.icons.Icons;
import com.evlara.android.appwall.icons.ResourceIds;
import com.evlara.android.common.utils.BitmapUtils;
import com.evlara.android.common.utils.DisplayUtils;

public class WallLayouts {
    /**
     * A shared color for every separator line, the content frame background and the app list's
     * dividers.
     */
    private static int dividerColor = Color.parseColor("#f5f5f5");

    /**
     * Returns a view tree with no parent, which the caller attaches. Children are added in screen
     * order, top to bottom, because the root is a vertical LinearLayout.
     */
    public static ViewGroup createRoot(Context context) {
        LinearLayout root = new LinearLayout(context);
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            root.setLayoutParams(params);
            root.setOrientation(LinearLayout.VERTICAL);
        }

        {
            Toolbar toolbar = new Toolbar(context);
            // No references to these views are kept once createRoot returns, so their ResourceIds
            // ids are the only way to reach them.
            toolbar.setId(ResourceIds.toolbarId);
            // The toolbar is a fixed 62dp high, and buildToolbar fills it before it joins the
            // root.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(context,62));
            toolbar.setLayoutParams(params);
            toolbar.setBackgroundColor(Color.WHITE);
            buildToolbar(toolbar);
            root.addView(toolbar);
        }

        {
            View view = new View(context);
            {
                // A 1dp separator between the toolbar and the content.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(context,1));
                view.setLayoutParams(params);
                view.setBackgroundColor(dividerColor);
            }
            root.addView(view);
        }
        {
            FrameLayout frameLayout = new FrameLayout(context);
            {
                // MATCH_PARENT height here fills the space below the 62dp toolbar and the 1dp
                // line.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                frameLayout.setLayoutParams(params);
                // contentFrameId marks the frame that holds both the scroll content and the
                // progress overlay.
                frameLayout.setId(ResourceIds.contentFrameId);
                buildScrollContent(frameLayout);
            }
            frameLayout.setBackgroundColor(dividerColor);
            root.addView(frameLayout);
        }
        return root;
    }

    /**
     * Makes a 130 by 30 dp button with 5dp rounded corners that holds the Try it out icon and
     * label, laid out left to right.
     */
    private static ViewGroup createTryButton(Context context, int id) {
        LinearLayout layout = new LinearLayout(context);
        {
            layout.setId(id);
            // The parent is the tabButton RelativeLayout, so RelativeLayout params are used and
            // CENTER_HORIZONTAL centers the button in that row.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dipToPx(context,130), DisplayUtils.dipToPx(context,30));
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layout.setLayoutParams(params);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#ff99cc00"));
            drawable.setCornerRadius(DisplayUtils.dipToPx(context, 5));
            // View.setBackground exists from API 16 (Jelly Bean); older devices take the same
            // drawable through the deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                layout.setBackground(drawable);
            } else {
                layout.setBackgroundDrawable(drawable);
            }
            // Vertical centering lines up the 12dp icon and the text within the 30dp height.
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // With 22dp start padding and none at the end, the icon and label begin 22dp from the
            // left edge.
            layout.setPadding(DisplayUtils.dipToPx(context,22), 0, 0, 0);
            buildTryItLabel(layout);
        }
        return layout;
    }

    /**
     * Adds the app icon, then the title, which Toolbar lays out from its start edge in that order.
     * The title gets no text here and is reachable through toolbarTitleId.
     */
    private static void buildToolbar(Toolbar toolbar) {
        Context context = toolbar.getContext();
        ImageView imageView = new ImageView(context);
        {
            imageView.setId(ResourceIds.toolbarIconId);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (DisplayUtils.dipToPx(context,40), DisplayUtils.dipToPx(context,40));
            imageView.setLayoutParams(params);
            imageView.setImageBitmap(BitmapUtils.decodeIcon(Icons.getIcon38x28()));
            // 10dp padding on every side of the 40dp box leaves 20dp, into which ImageView's
            // default FIT_CENTER scaling fits the decoded bitmap.
            int p = DisplayUtils.dipToPx(context, 10);
            imageView.setPadding(p, p, p, p);
        }
        toolbar.addView(imageView);

        TextView textView = new TextView(context);
        {
            textView.setId(ResourceIds.toolbarTitleId);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            textView.setTextColor(ColorPalette.colorMedium);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        toolbar.addView(textView);
    }

    /**
     * Order matters: the FrameLayout draws later children on top, so the progress container, added
     * after the scroll view, covers it with an opaque white layer while it is visible.
     */
    private static void buildScrollContent(ViewGroup parent) {
        Context context = parent.getContext();
        NestedScrollView scrollView = new NestedScrollView(context);
        LinearLayout scrollLayout = new LinearLayout(context);
        {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            scrollLayout.setLayoutParams(params);
            scrollLayout.setId(ResourceIds.scrollContentId);
            scrollLayout.setOrientation(LinearLayout.VERTICAL);
            // Both the scroll view and its single child fill the frame; NestedScrollView accepts
            // only one direct child, so every scrollable part goes inside scrollLayout.
            scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            buildSection(scrollLayout);
        }
        scrollView.addView(scrollLayout);
        parent.addView(scrollView);
        // The overlay fills the frame with a white background and holds a centered spinner.
        RelativeLayout progress = new RelativeLayout(context);
        {
            progress.setId(ResourceIds.progressContainerId);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            progress.setLayoutParams(params);
            progress.setBackgroundColor(Color.WHITE);
            buildProgress(progress);
        }
        parent.addView(progress);
    }


    /**
     * Adds the section first and the app list after it, so in the vertical scrollLayout the list
     * appears below the section.
     */
    private static void buildSection(LinearLayout scrollLayout) {
        Context context = scrollLayout.getContext();
        LinearLayout section = new LinearLayout(context);
        {
            section.setId(ResourceIds.sectionId);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 19dp gap above the section, through which the frame's divider-colored background
            // shows.
            params.setMargins(0, DisplayUtils.dipToPx(context, 19), 0, 0);
            section.setLayoutParams(params);
            section.setOrientation(LinearLayout.VERTICAL);
            section.setBackgroundColor(context.getResources().getColor(android.R.color.background_light));
            section.setGravity(Gravity.CENTER_HORIZONTAL);
            buildSectionBody(section);
        }
        scrollLayout.addView(section);
        buildRecyclerList(scrollLayout);
    }

    /**
     * The spinner sits at the progress container's center.
     */
    private static void buildProgress(RelativeLayout progressLayout) {
        Context context = progressLayout.getContext();
        // progressBarStyle gives the platform's default indeterminate spinner.
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        {
            progressBar.setId(ResourceIds.progressBarId);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            progressBar.setLayoutParams(params);
        }

        progressLayout.addView(progressBar);
    }

    /**
     * Builds the vertical list of app rows, with 1dp lines in the divider color between items.
     */
    private static void buildRecyclerList(ViewGroup parent) {
        Context context = parent.getContext();
        RecyclerView recyclerView = new RecyclerView(context);
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            recyclerView.setBackgroundColor(Color.WHITE);
            recyclerView.setId(ResourceIds.appListId);
            recyclerView.setLayoutParams(params);
            // DividerDecoration casts the layout manager to LinearLayoutManager and takes its
            // direction from it, so this manager must stay a LinearLayoutManager.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            DividerDecoration decoration = new DividerDecoration(context);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(dividerColor);
            // setSize gives the drawable an intrinsic height of 1dp and a width of 0; in this
            // vertical list the decoration uses only the height, reserving 1dp under each row.
            gradientDrawable.setSize(0, DisplayUtils.dipToPx(context, 1));
            // This replaces the theme's listDivider drawable that the DividerDecoration
            // constructor loaded.
            decoration.setDivider(gradientDrawable);
            recyclerView.addItemDecoration(decoration);
        }
        parent.addView(recyclerView);
    }

    /**
     * Stacks, top to bottom, the card body, the HOT section and an 8dp separator inside the
     * vertical section.
     */
    private static void buildSectionBody(LinearLayout section) {
        Context context = section.getContext();
        LinearLayout body = new LinearLayout(context);
        {
            body.setId(ResourceIds.sectionBodyId);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            body.setLayoutParams(params);
            buildSectionCard(body);
        }
        section.addView(body);

        // The hotSectionId lets the whole HOT block be looked up as one view.
        LinearLayout hotSection = new LinearLayout(context);
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            hotSection.setLayoutParams(params);
            // 5dp of bottom padding sits between the hot list and the separator below it.
            hotSection.setPadding(0, 0, 0, DisplayUtils.dipToPx(context, 5));
            hotSection.setOrientation(LinearLayout.VERTICAL);
            hotSection.setId(ResourceIds.hotSectionId);
            buildHotSection(hotSection);
        }
        section.addView(hotSection);

        View spaceLine = new View(context);
        {
            // An 8dp band in the separator color closes the section.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(context, 8));
            spaceLine.setBackgroundColor(dividerColor);
            spaceLine.setLayoutParams(params);
        }
        section.addView(spaceLine);
    }

    /**
     * imageContainer starts empty and StoreActivity puts the hero image in it; the button row is
     * placed BELOW it.
     */
    private static void buildTabs(RelativeLayout parentLayout) {
        Context context = parentLayout.getContext();
        RelativeLayout imageContainer = new RelativeLayout(context);
        // The container is a RelativeLayout child but receives LinearLayout constants; both
        // classes share the same WRAP_CONTENT value from ViewGroup.LayoutParams.
        RelativeLayout.LayoutParams imageContainerParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        {
            imageContainer.setId(ResourceIds.imageContainerId);
            imageContainer.setLayoutParams(imageContainerParams);
        }
        parentLayout.addView(imageContainer);

        // The try and refresh buttons share this row; buildRefreshButton fills it.
        RelativeLayout tabButton = new RelativeLayout(context);
        {
            tabButton.setId(ResourceIds.tabButtonId);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Reads the imageContainer id assigned above, so that id must be set before this rule is
            // built.
            params.addRule(RelativeLayout.BELOW, imageContainer.getId());
            // Margins of 14dp on the left, top and right, and none below.
            params.setMargins(DisplayUtils.dipToPx(context, 14), DisplayUtils.dipToPx(context, 14), DisplayUtils.dipToPx(context, 14), 0);
            tabButton.setLayoutParams(params);
            buildRefreshButton(tabButton);
        }
        parentLayout.addView(tabButton);
    }

    /**
     * Builds a card holding the image container and the button row, followed by an 8dp separator
     * line.
     */
    private static void buildSectionCard(LinearLayout body) {
        Context context = body.getContext();
        RelativeLayout card = new RelativeLayout(context);
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Horizontal padding is 50 raw pixels rather than a value from dipToPx, so its
            // on-screen width changes with density, while top and bottom are 10dp.
            card.setPadding(50, DisplayUtils.dipToPx(context, 10), 50, DisplayUtils.dipToPx(context, 10));
            card.setBackgroundColor(Color.WHITE);
            card.setLayoutParams(params);
            buildTabs(card);
        }
        body.addView(card);
        View spaceLine = new View(context);
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(context, 8));
            spaceLine.setLayoutParams(params);
            spaceLine.setBackgroundColor(dividerColor);
        }
        body.addView(spaceLine);
    }

    /**
     * Puts two buttons in the same RelativeLayout row: the try button centered and visible, and
     * the refresh button right-aligned and set to GONE, which also removes it from layout so it
     * takes no space.
     */
    private static void buildRefreshButton(RelativeLayout tabButton) {
        Context context = tabButton.getContext();
        ViewGroup tryButton = createTryButton(context, ResourceIds.tryButtonId);
        tryButton.setVisibility(View.VISIBLE);
        tabButton.addView(tryButton);

        LinearLayout refreshLayout = new LinearLayout(context);
        refreshLayout.setVisibility(View.GONE);
        refreshLayout.setId(ResourceIds.refreshButtonId);
        // The same 130 by 30 dp size, corner radius and API-level background handling as
        // createTryButton, with a different fill and 25dp start padding.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dipToPx(context,130), DisplayUtils.dipToPx(context,30));
        {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            refreshLayout.setLayoutParams(params);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#ff0099cc"));
            drawable.setCornerRadius(DisplayUtils.dipToPx(context, 5));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                refreshLayout.setBackground(drawable);
            } else {
                refreshLayout.setBackgroundDrawable(drawable);
            }
            refreshLayout.setOrientation(LinearLayout.HORIZONTAL);
            refreshLayout.setGravity(Gravity.CENTER_VERTICAL);
            refreshLayout.setPadding(DisplayUtils.dipToPx(context,25), 0, 0, 0);
            buildRefreshLabel(refreshLayout);
        }
        tabButton.addView(refreshLayout);
    }

    /**
     * Builds the HOT heading row with a 15dp left inset, then a 1dp line and the hot list, stacked
     * in the vertical hotSection.
     */
    private static void buildHotSection(LinearLayout hotSection) {
        Context context = hotSection.getContext();
        LinearLayout labelLayout = new LinearLayout(context);
        {
            labelLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            labelLayout.setOrientation(LinearLayout.HORIZONTAL);
            buildHotLabel(labelLayout);
            labelLayout.setPadding(DisplayUtils.dipToPx(context, 15), 0, 0, 0);
            labelLayout.setGravity(Gravity.CENTER_VERTICAL);
        }
        hotSection.addView(labelLayout);
        View line = new View(context);
        {
            // hotDividerId gives this line its own id, unlike the other separators.
            line.setId(ResourceIds.hotDividerId);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(context, 1));
            line.setBackgroundColor(dividerColor);
            line.setLayoutParams(params);
        }
        hotSection.addView(line);

        RecyclerView recyclerView = new SnapRecyclerView(context);
        {
            recyclerView.setId(ResourceIds.hotListId);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(context, 90));
            recyclerView.setLayoutParams(params);
            recyclerView.requestDisallowInterceptTouchEvent(true);
        }
        hotSection.addView(recyclerView);
    }

    /**
     * Builds a 15dp icon followed by the HOT label in the horizontal labelLayout.
     */
    private static void buildHotLabel(LinearLayout labelLayout) {
        Context context = labelLayout.getContext();
        ImageView imageView = new ImageView(context);
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dipToPx(context,15), DisplayUtils.dipToPx(context,15));
            // FIT_CENTER scaling fits the decoded bitmap into the 15dp square while keeping its
            // aspect ratio.
            imageView.setImageBitmap(BitmapUtils.decodeIcon(Icons.getIcon14x18()));
            imageView.setLayoutParams(params);
        }
        labelLayout.addView(imageView);

        TextView textView = new TextView(context);
        {
            textView.setId(ResourceIds.hotLabelId);
            // MATCH_PARENT width lets the label fill the rest of the row after the icon.
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setCompoundDrawablePadding(DisplayUtils.dipToPx(context, 6));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(DisplayUtils.dipToPx(context, 6), 0, 0, 0);
            textView.setText("HOT");
            textView.setTextColor(ColorPalette.colorMedium);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        labelLayout.addView(textView);
    }


    /**
     * Fills the refresh button with a 12dp icon and a white Refresh label, 7dp apart, in a
     * horizontal row.
     */
    private static void buildRefreshLabel(LinearLayout tabButton) {
        Context context = tabButton.getContext();
        ImageView iconImageView = new ImageView(context);
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dipToPx(context,12), DisplayUtils.dipToPx(context,12));
            iconImageView.setLayoutParams(params);
            iconImageView.setImageBitmap(BitmapUtils.decodeIcon(Icons.getIcon24x20()));
        }
        tabButton.addView(iconImageView);

        TextView textView = new TextView(context);
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            textView.setText("Refresh");
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setPadding(DisplayUtils.dipToPx(context, 7), 0, 0, 0);
        }
        tabButton.addView(textView);

    }

    /**
     * Fills the try button the same way as buildRefreshLabel, with its own icon and a Try it out
     * label.
     */
    private static void buildTryItLabel(LinearLayout tabButton) {
        Context context = tabButton.getContext();
        ImageView iconImageView = new ImageView(context);
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dipToPx(context,12), DisplayUtils.dipToPx(context,12));
            iconImageView.setLayoutParams(params);
            iconImageView.setImageBitmap(BitmapUtils.decodeIcon(Icons.getIcon20()));
        }
        tabButton.addView(iconImageView);

        TextView textView = new TextView(context);
        {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            textView.setText("Try it out");
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setPadding(DisplayUtils.dipToPx(context,7), 0, 0, 0);
        }
        tabButton.addView(textView);
    }
}
