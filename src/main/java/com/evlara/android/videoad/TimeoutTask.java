/*
 * Posted by load with a three-minute delay; it only clears loading, so a new load can start, and
 * the app is not notified.
 */
package com.evlara.android.videoad;

class TimeoutTask implements Runnable {

    final EvlaraVideoAd videoAd;

    TimeoutTask(EvlaraVideoAd videoAd) {
        this.videoAd = videoAd;
    }

    public void run() {
        if (this.videoAd.loading != null) {
            this.videoAd.loading.set(false);
        }
    }
}
