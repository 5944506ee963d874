/*
 * Activity that shows the loaded ads as a wall: a featured ad with a large image, an optional
 * horizontal card row, and a vertical list. onCreate reads the title, builds the root layout,
 * creates the adapters, binds the views, splits EvlaraStoreAd.ads among the three areas, and then
 * sends impression and click reports over the whole list. A tap on a row or card reports a click
 * with a section code and a 1-based position, then hands the ad to TrackHelper. Destroying the
 * activity clears the shared ad list and flags.
 */
package com.evlara.android.appwall;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlara.android.appwall.adapter.AppListAdapter;
import com.evlara.android.appwall.adapter.CardListAdapter;
import com.evlara.android.appwall.adapter.WallLayouts;
import com.evlara.android.appwall.icons.ItemClickListener;
import com.evlara.android.appwall.icons.ResourceIds;
import com.evlara.android.appwall.icons.StoreTexts;
import com.evlara.android.appwall.icons.TrackHelper;
import com.evlara.android.common.image.ImageManager;
import com.evlara.android.common.log.AdLog;
import com.evlara.android.util.StringConstants;
import com.evlara.android.common.utils.DisplayUtils;
import com.evlara.android.request.AdWrapper;

import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends Activity implements View.OnClickListener, ItemClickListener {
    private RecyclerView horizontalList;
    private CardListAdapter cardAdapter;
    /**
     * Backing list owned by cardAdapter; loadAds changes it in place and then notifies the adapter
     * instead of replacing it.
     */
    private List cardItems;

    private RecyclerView verticalList;
    private AppListAdapter appAdapter;
    /**
     * Backing list owned by appAdapter, filled and notified the same way as cardItems.
     */
    private List appItems;

    private FrameLayout contentFrame;
    private LinearLayout sectionLayout;
    private View extraView;
    private View headerView;
    private RelativeLayout imageContainer;
    private View installButton;

    private String title;

    private AdWrapper heroAd;

    private ViewGroup rootView;

    /**
     * bindViews resets this flag to false just before onCreate checks it, so the split and binding
     * run on every onCreate.
     */
    private boolean initialized;

    private RelativeLayout progressLayout;

    /**
     * Must run before bindViews, which attaches these adapters to the RecyclerViews; both adapters
     * report taps to onItemClick.
     */
    private void initAdapters() {
        cardItems = new ArrayList();
        appItems = new ArrayList();
        cardAdapter = new CardListAdapter(this, cardItems);
        appAdapter = new AppListAdapter(this, appItems);
        appAdapter.setListener(this);
        cardAdapter.setListener(this);
    }

    /**
     * The dialog is shown first, and only then is its content replaced by a bare progress spinner.
     */
    void showDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.show();
            final ProgressBar bar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
            dialog.setContentView(bar, new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

    }

    /**
     * Views come from the layout built by WallLayouts.createRoot. A missing id returns null and
     * fails on first use here, which onCreate catches. This method also puts title into the
     * toolbar, so title must be set first.
     */
    private void bindViews(View root) {
        contentFrame = (FrameLayout) root.findViewById(ResourceIds.contentFrameId);
        sectionLayout = (LinearLayout) root.findViewById(ResourceIds.sectionId);
        headerView = root.findViewById(ResourceIds.sectionBodyId);
        imageContainer = (RelativeLayout) root.findViewById(ResourceIds.imageContainerId);
        installButton = root.findViewById(ResourceIds.tryButtonId);
        root.findViewById(ResourceIds.refreshButtonId).setOnClickListener(this);

        horizontalList = (RecyclerView) root.findViewById(ResourceIds.hotListId);
        // The cards scroll horizontally; the app list below uses the default vertical orientation.
        horizontalList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        horizontalList.setAdapter(cardAdapter);

        verticalList = (RecyclerView) root.findViewById(ResourceIds.appListId);
        verticalList.setLayoutManager(new LinearLayoutManager(this));
        verticalList.setAdapter(appAdapter);
        verticalList.setNestedScrollingEnabled(false);
        horizontalList.setNestedScrollingEnabled(false);
        initialized = false;
        progressLayout = (RelativeLayout) root.findViewById(ResourceIds.progressContainerId);
        progressLayout.setVisibility(View.GONE);
        toolbar = (Toolbar) root.findViewById(ResourceIds.toolbarId);
        View back = toolbar.findViewById(ResourceIds.toolbarIconId);
        back.setOnClickListener(this);
        TextView headerText = (TextView) toolbar.findViewById(ResourceIds.toolbarTitleId);
        headerText.setText(title);
        extraView = root.findViewById(ResourceIds.hotSectionId);
        loadingDialog = generateDialog(this);
    }

    /**
     * Gives the install button and the image area separate click listeners for the featured ad. It
     * then inserts a fresh full-width ImageView, 150 dp tall, whose image ImageManager loads from
     * the main info's URL. Old children are removed first, so a second call does not stack images.
     * A null ad leaves every view as it was.
     */
    private void bindAd(final AdWrapper ad) {
        if (ad != null) {
            installButton.setOnClickListener(new InstallClickListener(this, ad));
            imageContainer.setOnClickListener(new OpenClickListener(this, ad));
            final int height = DisplayUtils.dipToPx(this, 150.0F);

            if (headerView != null) {
                headerView.setVisibility(View.VISIBLE);
            }

            // If ad.getMainInfo() is null, the resulting exception propagates to onCreate, which logs
            // the error and finishes.
            if (ad != null && imageContainer != null) {
                final ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageManager.getInstance().displayImage(imageView, ad.getMainInfo().getUrl());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                imageView.setLayoutParams(params);
                imageContainer.removeAllViews();
                imageContainer.addView(imageView);
                measureAdView();
            }
        }
    }


    // The first ad is the featured one; with more than seven ads, the next seven go to the card row.
    private void loadAds() {
        cardItems.clear();
        appItems.clear();

        // addAll copies the AdWrapper references into this activity's own lists, so clearing the
        // shared list later does not empty them.
        List ads = EvlaraStoreAd.ads;
        if (ads == null || ads.isEmpty()) {
            return;
        }
        // Any exception ends the split early without propagating, and the finally block still
        // refreshes both adapters with whatever was added.
        try {
            // Example: 5 ads give the hero plus 4 list rows and hide the card row; 12 ads give the
            // hero, cards from indexes 1 to 7, and list rows from indexes 8 to 11.
            if (ads.size() <= 7) {
                heroAd = (AdWrapper) ads.get(0);
                appItems.addAll(ads.subList(1, ads.size()));
                extraView.setVisibility(View.GONE);
            } else {
                heroAd = (AdWrapper) ads.get(0);
                extraView.setVisibility(View.VISIBLE);
                cardItems.addAll(ads.subList(1, 8));
                appItems.addAll(ads.subList(8, ads.size()));
            }
        } catch (Exception exception) {

        } finally {
            cardAdapter.notifyDataSetChanged();
            appAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Does nothing when the dialog is null or not showing, so onPause can call it every time.
     */
    void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * TrackHelper decides how the ad is opened; it gets a listener bound to this activity.
     */
    void openAd(AdWrapper ad) {
        TrackHelper.handleClick(this, ad, new StoreActivityListener(this));
    }


    /**
     * Measures the content frame with no size limit in either direction so its children take their
     * natural size; it runs after the hero image is added and again from onCreate.
     */
    private void measureAdView() {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentFrame.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Logs an error for a null or empty list, then calls reportFirst with code 11 and a null name
     * in every case.
     */
    private void reportImpressions() {
        List ads = EvlaraStoreAd.ads;
        if (ads == null || ads.isEmpty()) {
            AdLog.error(StringConstants.noAdsToReportMessage());
        }
        TrackHelper.reportFirst(this,ads, null, 11);
    }

    /**
     * Follows the same steps as reportImpressions but uses code 2 and the names of all ads joined
     * by TrackHelper.
     */
    private void reportClicks() {
        List ads = EvlaraStoreAd.ads;
        if (ads == null || ads.isEmpty()) {
            AdLog.error(StringConstants.noAdsToReportMessage());
        }
        String clicked = TrackHelper.joinNames(ads,true);
        TrackHelper.reportFirst(this,ads, clicked, 2);
    }

    /**
     * The title travels under StoreTexts.titleKey, and onCreate reads it back; an empty title is
     * replaced by the default there.
     */
    public static void startActivity(Context context, String title) {
        Intent intent = new Intent(context, StoreActivity.class);
        intent.putExtra(StoreTexts.titleKey, title);
        // Required because EvlaraStoreAd passes an application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Created in bindViews, filled with a spinner by showDialog, and dismissed in onPause if it is
     * showing.
     */
    Dialog loadingDialog;
    private Toolbar toolbar;

    /**
     * A transparent window background leaves only the dialog's content visible.
     */
    public ProgressDialog generateDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Only the toolbar icon has an action, and that action closes the activity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.refreshButtonId) {
        } else if (id == ResourceIds.toolbarIconId) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Window features must be requested before content is added, so this call comes before
            // setContentView.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            if (getIntent() != null) {
                // A missing or empty extra falls back to StoreTexts.defaultTitle before bindViews
                // writes the title into the toolbar.
                title = getIntent().getStringExtra(StoreTexts.titleKey);
            }
            if (TextUtils.isEmpty(title)) {
                title = StoreTexts.defaultTitle;
            }
            rootView = WallLayouts.createRoot(this);
            setContentView(rootView);
            initAdapters();
            bindViews(rootView);

            if (!initialized) {
                loadAds();
                bindAd(heroAd);
                measureAdView();
                initialized = true;
            }
            // Both reports read the shared list, not the split lists, so they include the featured
            // ad.
            reportImpressions();
            reportClicks();
        } catch (Exception e) {
            AdLog.error(StringConstants.wallShowFailedMessage());
            finish();
        }
    }

    /**
     * Resets all shared EvlaraStoreAd state, so the wall cannot be shown again until a new load()
     * fills the list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cardItems.clear();
        appItems.clear();
        cardItems = null;
        appItems = null;
        EvlaraStoreAd.clearAds();
    }

    /**
     * The index is an adapter position and is looked up in that adapter's own list. Cards report
     * code 14 and rows code 15, each with a 1-based position; for example, the third card sends 14
     * with position 3. Any error, including an index past the end of the list, is only logged.
     */
    @Override
    public void onItemClick(View root, int index, RecyclerView.Adapter adapter) {
        try {
            if (adapter instanceof AppListAdapter) {
                Object item = appItems.get(index);
                if (item != null) {
                    AdWrapper aw = (AdWrapper) item;
                    TrackHelper.reportClickWithCode(this,aw.getProviderInfo(), aw.getPackageName(), 15, index + 1);
                    openAd(aw);
                }
            } else if (adapter instanceof CardListAdapter) {
                Object item = cardItems.get(index);
                if(item != null){
                    AdWrapper aw = (AdWrapper) item;
                    TrackHelper.reportClickWithCode(this, aw.getProviderInfo(), aw.getPackageName(), 14, index + 1);
                    openAd(aw);
                }
            }
        } catch (Throwable e) {
            AdLog.error(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissDialog(loadingDialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
