/*
 * Stand-in for the ad client (no ad network can be reached here): only the members this app calls.
 * The banner is a plain grey strip of its size; a load answers at once, and destroy() lets go of
 * the listener.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setText("Test ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setHeight((int) (adSize.height * context.getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Answers at once with no request, unlike the real view, which loads over the network and may
     * call onError.
     */
    public void loadAd() {
        listener.onAdLoaded(this);
    }

    public void destroy() {
        listener = null;
    }
}
