/*
 * Stand-in for the ad client (no ad network can be reached here): only the members this app calls.
 * A plain placeholder view.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    /**
     * Ignores the ad and flag; the real view shows the AdChoices icon for that ad.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setText("AdChoices");
    }
}
