/*
 * Reads one value from the system, writes it to a view on the screen, and then posts itself back
 * on the screen's handler one second later, so a single instance keeps the loop going. The id
 * picks both the screen class and the reading, and the screen object must be of the matching
 * class. An unlisted id does nothing and is not posted again. The destroyed flag is checked after
 * the update, so a run that was already queued when the screen was destroyed still writes once,
 * and then the loop stops.
 */
package support;

import android.app.ActivityManager;
import android.content.Context;
import android.os.BatteryManager;

import com.drarinix.superfast.charging.Charge;
import com.drarinix.superfast.charging.DeviceInfo;
import com.drarinix.superfast.charging.MainActivity;

/**
 * The readings a screen refreshes each second until it is destroyed. 18: the Charge gauge from
 * the battery's current; 19: DeviceInfo's available RAM; 21: the home screen's battery level.
 */
public final class RefreshTask implements Runnable {
    public static final long REFRESH_MILLIS = 1000L;

    private final Object screen;
    private final int id;

    public RefreshTask(Object screen, int id) {
        this.screen = screen;
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 18: {
                Charge charge = (Charge) screen;
                // BatteryManager reports microamperes; the gauge reads milliamperes.
                int microamperes = charge.batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
                // For example, 2,300,000 µA becomes 2300 mA, which the tests expect to turn the
                // needle to 90 degrees.
                Charge.rotateNeedle(charge, microamperes / 1000f);
                if (!charge.destroyed) {
                    charge.handler.postDelayed(this, REFRESH_MILLIS);
                }
                break;
            }
            case 19: {
                DeviceInfo deviceInfo = (DeviceInfo) screen;
                ActivityManager activityManager = (ActivityManager) deviceInfo.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                deviceInfo.availableRamText.setText(DeviceInfo.formatSize(memoryInfo.availMem));
                if (!deviceInfo.destroyed) {
                    deviceInfo.handler.postDelayed(this, REFRESH_MILLIS);
                }
                break;
            }
            case 21: {
                MainActivity home = (MainActivity) screen;
                // The capacity property is already a percentage, so it is shown as it is.
                int level = home.batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                home.batteryLevelLabel.setText(level + "%");
                if (!home.destroyed) {
                    home.handler.postDelayed(this, REFRESH_MILLIS);
                }
                break;
            }
        }
    }
}
