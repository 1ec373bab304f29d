/*
 * Checks the facts on the DeviceInfo screen and its per-second refresh of available RAM, with
 * memory figures fed to the shadowed ActivityManager. It also pins down DeviceInfo.formatSize on
 * byte counts around the unit boundaries.
 */
package com.drarinix.superfast.charging;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static com.drarinix.superfast.charging.HomeScreenTest.openFromHome;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private static void availableRam(long bytes) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // Total RAM is fixed at 4 GiB, so the total shown is always "4.0 GB"; only the available
        // amount changes between calls.
        memoryInfo.totalMem = 4L << 30;
        memoryInfo.availMem = bytes;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memoryInfo);
    }

    @Test
    public void showsFactsAndRefreshesAvailableRamUntilDestroyed() {
        availableRam(1L << 30);
        ActivityController<DeviceInfo> controller = openFromHome(R.id.device_info_button, DeviceInfo.class);
        DeviceInfo info = controller.get();

        assertEquals("Device Information", info.getActionBar().getTitle());
        assertEquals(Build.MANUFACTURER, info.manufacturerText.getText().toString());
        assertEquals("35", info.sdkVersionText.getText().toString());
        assertEquals("4.0 GB", info.totalRamText.getText().toString());
        // Exactly 1 GiB stays in megabytes as 1024.0 MB, because a unit is kept up to and
        // including 1024 of it.
        assertEquals("1024.0 MB", info.availableRamText.getText().toString());

        availableRam(1536L << 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1.5 GB", info.availableRamText.getText().toString());

        // After destroy, the refresh already queued may still run once, so the second of idling
        // comes before the new figure is set; the 2 GiB set later must never be shown.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        availableRam(2L << 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("1.5 GB", info.availableRamText.getText().toString());
    }

    @Test
    public void formatSizeGivesTenthsOfTheLargestUnit() {
        assertEquals("0.0 B", DeviceInfo.formatSize(0));
        assertEquals("1024.0 B", DeviceInfo.formatSize(1024));
        // 1025 bytes is about 1.0009 KB and shows as 1.0; 2047 bytes is about 1.999 KB and rounds
        // up to 2.0.
        assertEquals("1.0 KB", DeviceInfo.formatSize(1025));
        assertEquals("1.5 KB", DeviceInfo.formatSize(1536));
        assertEquals("2.0 KB", DeviceInfo.formatSize(2047));
        assertEquals("1.5 MB", DeviceInfo.formatSize(1536L << 10));
    }
}
