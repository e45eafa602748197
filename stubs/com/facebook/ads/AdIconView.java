/*
 * Stand-in for the ad client (no ad network can be reached here): only the members this app calls.
 * A plain placeholder view.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {
    /**
     * A grey box, unlike the real view, which shows the advertiser's icon.
     */
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.GRAY);
    }
}
