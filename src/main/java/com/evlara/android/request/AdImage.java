/*
 * Immutable value holding an ad picture's pixel width, height and URL; all three are set once in
 * the constructor and only read afterwards.
 */
package com.evlara.android.request;

/**
 * An ad's picture: its size and URL.
 */
public class AdImage {

    private final int width;
    private final int height;
    private final String url;

    public AdImage(int width, int height, String url) {
        this.width = width;
        this.height = height;
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }
}
