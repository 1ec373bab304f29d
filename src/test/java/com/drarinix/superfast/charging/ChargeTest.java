/*
 * Drives the Charge screen under Robolectric, opened either by a home button tap or directly.
 * Battery state comes from a sticky broadcast, and the current comes from the shadowed
 * BatteryManager. The tests check the labels and icon set from the broadcast, the needle set by
 * the per-second refresh, the Up item, the two cards, and the end of the refresh once the screen
 * is destroyed.
 */
package com.drarinix.superfast.charging;

import android.app.ActionBar;
import android.content.ContentResolver;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import com.applovin.mediation.ads.MaxAdView;

import static com.drarinix.superfast.charging.HomeScreenTest.assertTint;
import static com.drarinix.superfast.charging.HomeScreenTest.battery;
import static com.drarinix.superfast.charging.HomeScreenTest.openFromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    @Test
    public void showsBatteryStateAndTurnsNeedleFromCurrent() {
        battery(57, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        Charge charge = openFromHome(R.id.charge_button, Charge.class).get();

        assertEquals("Monitor Charging", charge.getActionBar().getTitle());
        // Up is checked through the platform bar's display options, so this screen's bar must be
        // the one the window decor supplies.
        assertTrue((charge.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("57%", charge.levelText.getText().toString());
        assertEquals("Charging", charge.statusText.getText().toString());
        assertEquals(R.drawable.ic_baseline_check_circle_24, shadowOf(charge.batteryIcon.getDrawable()).getCreatedFromResId());
        assertTint(R.color.activeGreen, charge.batteryIcon);
        assertTrue(((MaxAdView) charge.findViewById(R.id.adView)).loadRequested);

        // 2,300,000 µA is 2300 mA; one second of idling lets the refresh read it and set the
        // needle to 90 degrees.
        shadowOf(charge.batteryManager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, 2_300_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(90f, charge.gaugeNeedle.getRotation(), 0.01f);
    }

    @Test
    public void upFinishesTheScreen() {
        Charge charge = openFromHome(R.id.charge_button, Charge.class).get();
        // The home item is the platform bar's Up button, and clicking it must finish the screen.
        shadowOf(charge).clickMenuItem(android.R.id.home);
        assertTrue(charge.isFinishing());
    }

    @Test
    public void cardsActOnlyWhileTheirFlagIsSet() {
        // Sync starts on so that the first tap on the sync card has something to turn off; with
        // brightness on automatic, the display card is expected to start nothing.
        ContentResolver.setMasterSyncAutomatically(true);
        battery(30, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        ActivityController<Charge> controller = Robolectric.buildActivity(Charge.class).setup();
        Charge charge = controller.get();
        assertEquals(R.drawable.ic_baseline_circle_24, shadowOf(charge.batteryIcon.getDrawable()).getCreatedFromResId());
        assertTint(R.color.noColor, charge.batteryIcon);

        charge.displayCard.performClick();
        assertNull(shadowOf(charge).getNextStartedActivity());

        // The first tap turns sync off and greys the icon; after sync is switched back on by hand,
        // a second tap is expected to leave it on.
        charge.syncCard.performClick();
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertTint(R.color.noColor, charge.syncIcon);
        ContentResolver.setMasterSyncAutomatically(true);
        charge.syncCard.performClick();
        assertTrue(ContentResolver.getMasterSyncAutomatically());

        Settings.System.putInt(charge.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // The pause and resume come between the switch to manual brightness and the tap that must
        // now open display settings.
        controller.pause().resume();
        charge.displayCard.performClick();
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, shadowOf(charge).getNextStartedActivity().getAction());
    }

    @Test
    public void needleStopsTurningOnceDestroyed() {
        ActivityController<Charge> controller = Robolectric.buildActivity(Charge.class).setup();
        Charge charge = controller.get();
        shadowOf(charge.batteryManager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, 1_150_000);
        // Destroyed before the first refresh: the run already queued still reads 1,150,000 µA
        // once, giving 45 degrees, and does not post itself again.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(45f, charge.gaugeNeedle.getRotation(), 0.01f);

        shadowOf(charge.batteryManager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, 2_300_000);
        // Five more seconds with double the current leave the needle where it was, because nothing
        // is queued any more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(45f, charge.gaugeNeedle.getRotation(), 0.01f);
    }
}
