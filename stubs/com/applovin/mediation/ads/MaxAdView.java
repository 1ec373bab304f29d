// Stand-in for the AppLovin SDK's banner view, an ad service that is not rebuilt here: a view that
// layouts can hold. With no ad network, a load leaves the banner blank.
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MaxAdView extends View {
    public boolean loadRequested;

    public MaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
        loadRequested = true;
    }
}
