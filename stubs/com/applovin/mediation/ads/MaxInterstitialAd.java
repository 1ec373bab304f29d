// Stand-in for the AppLovin SDK's interstitial, an ad service that is not rebuilt here. There is
// no ad network: a load gives a blank ad, and showing it closes it at once. Each outcome reaches
// the listener on the main looper, as the SDK's would.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    public final String adUnitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private MaxAd ad;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            ad = new MaxAd() {
            };
            listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        MaxAd shown = ad;
        ad = null;
        if (shown == null) {
            mainHandler.post(() -> listener.onAdDisplayFailed(null, () -> "No ad is loaded"));
        } else {
            mainHandler.post(() -> listener.onAdHidden(shown));
        }
    }
}
