/*
 * Tests the home screen, MainActivity, under Robolectric, and holds the helpers that the other
 * screen tests share. These helpers launch the app as the launcher would, open a screen by tapping
 * its home button, feed in a battery state, and check an icon's tint. The tests cover the toolbar
 * and battery figures, and the sync and settings shortcuts. They also cover the interstitial shown
 * before a screen opens and reloaded afterwards, the retry delay after failed loads, and the
 * toolbar menu items.
 */
package com.drarinix.superfast.charging;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import ads.InterstitialListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import support.ToolbarBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /** Starts the app as the launcher does: the activity that the manifest marks as launcher. */
    static ActivityController<MainActivity> launch() {
        // Asking the package manager instead of naming the class checks that the manifest really
        // marks MainActivity as the launcher.
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** Taps a home button and starts the screen it asks for. */
    static <T extends Activity> ActivityController<T> openFromHome(int buttonId, Class<T> screen) {
        MainActivity home = launch().get();
        home.findViewById(buttonId).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The new screen is built from the intent that home sent, so it gets any extras home put
        // on it.
        return Robolectric.buildActivity(screen, next).setup();
    }

    /**
     * Sent as a sticky broadcast, so a receiver registered later, when a screen starts, gets this
     * state at once. Health is always overheat and the temperature is 415 tenths, which shows as
     * 41.5 °C.
     */
    static void battery(int level, int status, int plugged) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 415));
    }

    /**
     * ImageView.setColorFilter with a colour makes a SRC_ATOP filter, so the expected filter is
     * built the same way and compared by equality.
     */
    static void assertTint(int colorId, ImageView icon) {
        int color = RuntimeEnvironment.getApplication().getColor(colorId);
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());
    }

    @Test
    public void launchShowsToolbarFiguresAndIconStates() {
        ContentResolver.setMasterSyncAutomatically(true);
        battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        MainActivity home = launch().get();

        // Home's bar is a toolbar from the layout, not the decor bar, so this cast must hold.
        ToolbarBar bar = (ToolbarBar) home.getSupportBar();
        assertEquals("Superfast Charging", bar.toolbar.getTitle().toString());
        // The three items are share, privacy and rate us, which the menu test below uses.
        assertEquals(3, bar.toolbar.getMenu().size());
        assertEquals("41.5 °C", home.temperatureLabel.getText().toString());
        assertEquals("Overheat", home.healthLabel.getText().toString());
        assertEquals("Discharging", home.statusLabel.getText().toString());
        assertTint(R.color.green, home.syncIcon);

        // The level follows BatteryManager's capacity each second.
        shadowOf(home.batteryManager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 58);
        // The broadcast showed 57%; after one second, the refresh replaces it with the manager's
        // 58.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("58%", home.batteryLevelLabel.getText().toString());
    }

    @Test
    public void shortcutsToggleSyncAndOpenSettings() {
        ContentResolver.setMasterSyncAutomatically(true);
        MainActivity home = launch().get();

        // The sync icon toggles master sync and its own tint: the accent colour when sync is off,
        // green when it is on.
        home.syncIcon.performClick();
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertTint(R.color.colorAccent, home.syncIcon);
        home.syncIcon.performClick();
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertTint(R.color.green, home.syncIcon);

        home.wifiIcon.performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        home.locationIcon.performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void buttonsShowTheReadyInterstitialAndOpenTheirScreens() {
        MainActivity home = launch().get();
        // Launch must have set up the ad SDK with the "max" mediation provider and muted ads, and
        // must have loaded an interstitial.
        assertEquals("max", AppLovinSdk.getInstance(home).mediationProvider);
        assertTrue(AppLovinSdk.getInstance(home).getSettings().muted);
        assertTrue(home.interstitialAd.isReady());

        home.chargeButton.performClick();
        // The tap shows the ready ad, which leaves none ready, and starts Charge.
        assertFalse(home.interstitialAd.isReady());
        assertEquals(Charge.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Once the shown ad is hidden, the listener loads the next one.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.interstitialAd.isReady());

        home.deviceInfoButton.performClick();
        assertEquals(DeviceInfo.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void interstitialRetriesAfterFailedLoadsWithGrowingCappedDelay() {
        MainActivity home = launch().get();
        InterstitialListener listener = new InterstitialListener(home);
        // A fresh ad with this listener lets the test drive the retry by hand instead of through a
        // real failure.
        home.interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", home);
        home.interstitialAd.setListener(listener);

        home.retryAttempt = 1;
        // retryAttempt goes from 1 to 2, so the reload is posted after 1000 << 2 = 4000 ms: it has
        // not run at 3999 ms, it runs at 4000 ms, and the successful load then resets the count to
        // 0.
        listener.onAdLoadFailed("YOUR_AD_UNIT_ID", () -> "no fill");
        assertEquals(2, home.retryAttempt);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3999));
        assertFalse(home.interstitialAd.isReady());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(home.interstitialAd.isReady());
        assertEquals(0, home.retryAttempt);

        home.interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", home);
        home.interstitialAd.setListener(listener);
        // At 40 the count goes to 41, but the exponent is capped at 6, so the delay is 1000 << 6 =
        // 64000 ms and grows no further.
        home.retryAttempt = 40;
        listener.onAdLoadFailed("YOUR_AD_UNIT_ID", () -> "no fill");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(63999));
        assertFalse(home.interstitialAd.isReady());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(home.interstitialAd.isReady());
    }

    @Test
    public void toolbarMenuItemsStartTheirIntents() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity home = launch().get();
        Toolbar toolbar = ((ToolbarBar) home.getSupportBar()).toolbar;

        // Share must start a send intent whose text holds the store listing's address.
        toolbar.getMenu().performIdentifierAction(R.id.share, 0);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));

        toolbar.getMenu().performIdentifierAction(R.id.privacy, 0);
        assertEquals("docs.google.com", shadowOf(home).getNextStartedActivity().getData().getHost());

        // With no store app, Rate us opens the web listing.
        shadowOf(app).checkActivities(true);
        // With activity checking on, starting an intent that nothing resolves fails, so only this
        // web intent, given a browser below, can start; the menu item must fall back to it.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.superfast.charging"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        toolbar.getMenu().performIdentifierAction(R.id.rate_us, 0);
        // The started intent must be the web one, with the http scheme.
        assertEquals("http", shadowOf(home).getNextStartedActivity().getData().getScheme());
    }
}
