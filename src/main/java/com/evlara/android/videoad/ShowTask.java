/*
 * Runs on the main thread and shows whatever chain is held at that moment, or logs an error when
 * there is none.
 */
package com.evlara.android.videoad;

import com.evlara.android.common.log.AdLog;

class ShowTask implements Runnable {
    final EvlaraVideoAd videoAd;

    ShowTask(EvlaraVideoAd videoAd) {
        this.videoAd = videoAd;
    }

    public void run() {
        if (this.videoAd.chain != null) {
            this.videoAd.chain.show();
        } else {
            AdLog.error(VideoLogMessages.noAdToShow());
        }
    }
}
