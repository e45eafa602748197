/*
 * Stand-in for the ad client (no ad network can be reached here): only the members this app calls.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
