/*
 * Loads and plays one full-screen video ad. The inherited request flow calls onResponse or
 * onError, which store the video and click URLs and report whether the load succeeded. onStart
 * then builds a dialog holding a SurfaceView and a hidden Close button, and starts an asynchronous
 * MediaPlayer. A main-looper handler polls playback to emit progress events, and completion emits
 * the rest of the progress, then the reward, then shows Close. onFinish, which Close also calls,
 * stops the polling and releases the player and the dialog, so onStart must follow a successful
 * load.
 */
package com.evlara.android.videoad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evlara.android.AdError;
import com.evlara.android.common.log.AdLog;
import com.evlara.android.common.url.UrlOpener;
import com.evlara.android.common.util.JsonUtils;
import com.evlara.android.request.PrefetchRequest;
import com.evlara.android.util.StringConstants;
import com.evlara.android.videoad.core.AdEventListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * The video engine: request(providerInfo) loads one video ad for the provider; onStart shows it
 * full screen over the activity and plays it, with progress events at 20/40/60/80 %, the reward
 * when it ends and then a Close button; a tap on the video is a click. prepare fires the impression
 * trackers, handleClick the click trackers; onFinish tears it down.
 */
public class VideoAdController extends PrefetchRequest {

    /**
     * Percent thresholds, reported in order; progressSent indexes the next one that is still due.
     */
    private static final int[] PROGRESS_STEPS = {20, 40, 60, 80};
    /**
     * Polling period in milliseconds for the progress check.
     */
    private static final long PROGRESS_INTERVAL = 250;

    private final Context context;
    private final AdEventListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A negative value means no volume was set, so onPrepared leaves the player's default.
     */
    private float volume = -1f;
    private String videoUrl;
    private String clickUrl;
    private Dialog dialog;
    private MediaPlayer player;
    private TextView closeButton;
    /**
     * Number of PROGRESS_STEPS already sent. It is reset to 0 at each play, so each threshold
     * fires once per playback.
     */
    private int progressSent;

    /**
     * The task reschedules itself while a player exists, so onFinish ends the loop by removing
     * callbacks and nulling the player. The percentage is computed only when the duration is
     * positive, which avoids dividing by zero. Example: position 5000 of 12000 ms gives 41, which
     * sends the 20 and 40 steps.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying() && player.getDuration() > 0) {
                sendProgress(player.getCurrentPosition() * 100 / player.getDuration());
            }
            if (player != null) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public VideoAdController(Context context, AdEventListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Sets the playback volume, from 0 to 1; a negative value keeps the player's own.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    protected void onResponse(Map params, String content) {
        // A missing or empty video URL means there is nothing to play, so the load fails with
        // RESPONSE_NULL before the click URL is read.
        JSONObject ad = parseResponse(content);
        videoUrl = JsonUtils.getString(ad, StringConstants.keyVideoUrl(), null);
        if (TextUtils.isEmpty(videoUrl)) {
            listener.onLoadFail(AdError.RESPONSE_NULL.getCode(), AdError.RESPONSE_NULL.getMessage());
            return;
        }
        clickUrl = JsonUtils.getString(ad, StringConstants.keyUrl(), null);
        listener.onLoadSuccess();
    }

    @Override
    protected void onError(int code, String msg) {
        listener.onLoadFail(code, msg);
    }

    public void onStart() {
        // Refuses to show when no video URL was stored, while a dialog is already up, or when the
        // context is not an Activity, since the Dialog needs an activity window.
        if (videoUrl == null || dialog != null || !(context instanceof Activity)) {
            AdLog.error(VideoLogMessages.noAdToShow());
            return;
        }
        Activity activity = (Activity) context;
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView surface = new SurfaceView(activity);
        surface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
        root.addView(surface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        closeButton = new TextView(activity);
        closeButton.setText("Close");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setBackgroundColor(Color.DKGRAY);
        closeButton.setPadding(24, 12, 24, 12);
        // Close stays hidden until playback completes or fails, so the user cannot leave early.
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tears down first, so the player and dialog are already released when the
                // listener hears onClose.
                onFinish();
                listener.onClose();
            }
        });
        root.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // The dialog is not cancelable, so Back cannot dismiss the ad; only Close ends it.
        dialog.setCancelable(false);
        dialog.setContentView(root);
        dialog.show();
        play(surface);
    }

    private void play(SurfaceView surface) {
        progressSent = 0;
        player = new MediaPlayer();
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The surface can be created after onFinish has released the player, hence the
                // null check.
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (volume >= 0) {
                    mp.setVolume(volume, volume);
                }
                mp.start();
                listener.onShow();
                // Polling starts only once playback has begun, so no tick reads an unprepared
                // player.
                handler.postDelayed(progressTask, PROGRESS_INTERVAL);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progressTask);
                // Completion can land between polls while progress is still below 80 %, so sending
                // 100 flushes every remaining step before the reward.
                sendProgress(100);
                listener.onReward();
                closeButton.setVisibility(View.VISIBLE);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                AdLog.error("video %s failed to play: %d %d", videoUrl, what, extra);
                closeButton.setVisibility(View.VISIBLE);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, and no reward is given.
                return true;
            }
        });
        try {
            player.setDataSource(videoUrl);
            player.prepareAsync();
        } catch (Exception e) {
            AdLog.error(e);
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    private void sendProgress(int percent) {
        // Sends each threshold the percent has reached, in order, so a jump from 10 to 65 emits
        // 20, 40 and 60 in one call.
        while (progressSent < PROGRESS_STEPS.length && percent >= PROGRESS_STEPS[progressSent]) {
            listener.onEvent("interstitial.progress." + PROGRESS_STEPS[progressSent] + "%");
            progressSent++;
        }
    }

    /**
     * Fires the impression trackers.
     */
    public void prepare() {
        fireReportUrls();
    }

    /**
     * Fires the click trackers and opens the ad's click link.
     */
    public void handleClick() {
        fireTrackUrls();
        UrlOpener.open(context, clickUrl);
    }

    public void onFinish() {
        // Each step checks for null and clears its field, so repeated calls do nothing more and a
        // later onStart can build a new dialog.
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
