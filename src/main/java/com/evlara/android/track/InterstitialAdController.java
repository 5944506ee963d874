package com.evlara.android.track;

/**
 * A loader that loads an ad and then shows it, with the host's lifecycle passed on.
 */
public interface InterstitialAdController {

    void load();

    void show();

    void resume();

    void pause();

    void destroy();
}
