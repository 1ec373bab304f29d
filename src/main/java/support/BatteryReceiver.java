/*
 * Turns each battery-changed broadcast into text and icon state on one screen. The level and
 * status are worked out the same way for both modes, and then the mode picks which screen's views
 * get them. The screen object is cast to Charge for mode 1 and to MainActivity for mode 2, so it
 * must be of that class. Any other mode computes the values and shows nothing.
 */
package support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.drarinix.superfast.charging.Charge;
import com.drarinix.superfast.charging.MainActivity;
import com.drarinix.superfast.charging.R;

import compat.ContextColors;

/**
 * Shows each battery broadcast on a screen. Mode 1 fills Charge's level, status and battery icon;
 * mode 2 fills the home screen's level, temperature, health and status.
 */
public class BatteryReceiver extends BroadcastReceiver {
    /**
     * Held as Object so one receiver class serves both screens; onReceive casts it by mode.
     */
    private final Object screen;
    private final int mode;

    public BatteryReceiver(Object screen, int mode) {
        this.screen = screen;
        this.mode = mode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a scale extra, the level is taken as already out of 100.
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // The integer division runs before the percent sign is appended: a level of 150 on a scale
        // of 200 gives 15000 / 200 = 75, shown as "75%", and any remainder is dropped.
        String level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale + "%";
        // A missing status extra falls back to unknown, which statusName shows as "Unknown".
        String status = statusName(intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN));
        if (mode == 1) {
            Charge charge = (Charge) screen;
            charge.levelText.setText(level);
            charge.statusText.setText(status);
            // Any power source, charging or not, counts as plugged in.
            if (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0) {
                charge.batteryIcon.setImageResource(R.drawable.ic_baseline_check_circle_24);
                // The colour goes through ContextColors, which picks the call that each Android
                // version offers.
                charge.batteryIcon.setColorFilter(ContextColors.getColor(charge, R.color.activeGreen));
            } else {
                charge.batteryIcon.setImageResource(R.drawable.ic_baseline_circle_24);
                charge.batteryIcon.setColorFilter(ContextColors.getColor(charge, R.color.noColor));
            }
        } else if (mode == 2) {
            MainActivity home = (MainActivity) screen;
            home.batteryLevelLabel.setText(level);
            // The temperature comes in tenths of a degree Celsius.
            home.temperatureLabel.setText(String.format("%.1f °C", intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f));
            // A missing health extra, or a code that healthName does not list, shows as "Unknown".
            home.healthLabel.setText(healthName(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)));
            home.statusLabel.setText(status);
        }
    }

    /**
     * Maps the platform's status codes to labels, and every unlisted code reads "Unknown".
     */
    private static String statusName(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return "Charging";
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return "Discharging";
            case BatteryManager.BATTERY_STATUS_FULL:
                return "Full";
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return "Not charging";
            default:
                return "Unknown";
        }
    }

    private static String healthName(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return "Good";
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return "Overheat";
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return "Dead";
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return "Over voltage";
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return "Failure";
            case BatteryManager.BATTERY_HEALTH_COLD:
                return "Cold";
            default:
                return "Unknown";
        }
    }
}
