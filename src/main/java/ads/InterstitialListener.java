package ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.drarinix.superfast.charging.MainActivity;

/**
 * Keeps the home screen's interstitial loaded: a failed load is tried again after a delay that
 * doubles with each failure in a row, and a new ad is loaded once one is hidden or fails to show.
 */
public class InterstitialListener implements MaxAdListener {
    public static final int MAX_RETRY_EXPONENT = 6;

    private final MainActivity screen;

    public InterstitialListener(MainActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        screen.retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        screen.retryAttempt++;
        long delayMillis = 1000L << Math.min(MAX_RETRY_EXPONENT, screen.retryAttempt);
        screen.handler.postDelayed(screen.interstitialAd::loadAd, delayMillis);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        screen.interstitialAd.loadAd();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        screen.interstitialAd.loadAd();
    }
}
