/*
 * Stand-in for the ad client (no ad network can be reached here): only the members this app calls.
 * A load answers at once with a blank test ad; show() reports it displayed, then dismissed, and it
 * is no longer loaded. destroy() lets go of the listener and the ad.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always succeeds at once, where the real ad loads over the network.
     */
    public void loadAd() {
        loaded = true;
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Reports dismissal right away, unlike the real ad, which waits for the user to close it.
     */
    public void show() {
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
