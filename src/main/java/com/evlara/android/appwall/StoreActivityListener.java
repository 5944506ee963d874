package com.evlara.android.appwall;

import com.evlara.android.appwall.icons.ActivityListener;

/**
 * Shows the wall's loading dialog while a click link resolves and dismisses it after, on the UI
 * thread.
 */
class StoreActivityListener implements ActivityListener {

    final StoreActivity activity;

    StoreActivityListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStarted() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.showDialog(activity.loadingDialog);
                }
            }
        });
    }

    @Override
    public void onLoadFinished() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissDialog(activity.loadingDialog);
            }
        });
    }
}
