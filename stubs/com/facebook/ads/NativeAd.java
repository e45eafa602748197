/*
 * Stand-in for the ad client (no ad network can be reached here): only the members this app calls.
 * A load answers at once with a blank test ad; destroy() lets go of the listener.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onAdLoaded(this);
    }

    /**
     * Fixed texts here, unlike the real ad, whose fields come from the network.
     */
    public String getAdvertiserName() {
        return "Test advertiser";
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getAdBodyText() {
        return "Test ad";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    /**
     * Does nothing, unlike the real call, which makes the views clickable and tracks impressions.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
    }

    public void destroy() {
        listener = null;
    }
}
