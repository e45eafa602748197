/*
 * Stand-in for the ad client (no ad network can be reached here): only the members this app calls.
 */
package com.facebook.ads;

/**
 * A banner's height in dp.
 */
public enum AdSize {
    /**
     * Only banners; the real enum also has RECTANGLE_HEIGHT_250.
     */
    BANNER_HEIGHT_50(50), BANNER_HEIGHT_90(90);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
