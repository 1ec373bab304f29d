/*
 * Fills a device information screen once in onCreate with the manufacturer, model, Android release
 * and SDK level, display size, storage and RAM figures, kernel version, CPU architecture and
 * supported ABIs. Each read sits in its own try, so a failing source leaves only its own text view
 * unset. Byte counts pass through formatSize. A RefreshTask is posted one second later, but only
 * if the memory read succeeded, and onDestroy sets destroyed.
 */
package com.drarinix.superfast.charging;

import android.app.ActivityManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.view.MenuItem;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;

import support.BaseActivity;
import support.RefreshTask;

public class DeviceInfo extends BaseActivity{

    public TextView manufacturerText,modelText,androidVersionText,sdkVersionText,screenResolutionText;
    public TextView totalStorageText,freeStorageText,totalRamText,availableRamText;
    public TextView osVersionText,archText,abisText;

    public final Handler handler = new Handler();
    /**
     * Becomes true in onDestroy; this class never reads it.
     */
    public boolean destroyed=false;

    // Formats a byte count as "<whole>.<fraction> <unit>", using only the last remainder for the fraction
    public static String formatSize(long size) {
        String[] units={"B", "KB", "MB", "GB", "TB"};
        long decimal=0L;
        int unitIndex=0;
        long remainder=0L;
        // Divides while the value is strictly above 1024, so exactly 1024 stays as "1024.0 B",
        // 1048576 gives "1024.0 KB" and 0 gives "0.0 B".
        while (size > 1024L) {
            remainder = size % 1024L;
            size /= 1024L;
            unitIndex++;
        }
        // The fraction is the remainder in tenths of the unit, rounded down. For example, 1536
        // leaves remainder 512 and prints "1.5 KB", and 1025 prints "1.0 KB". Remainders from 1000
        // to 1023 round the whole part up with ".0", so 2047 gives "2.0 KB".
        if (remainder >= 1000L) {
            size += 1L;
        } else {
            decimal = remainder * 10L / 1024L;
        }
        return String.format("%d.%d %s", size, decimal, units[unitIndex]);
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);

        try {
            getSupportBar().setHomeAsUpEnabled(true);
            getSupportBar().setTitle("Device Information");
        }catch (Exception e){}

        manufacturerText =(TextView)findViewById(R.id.manufacturer_text);
        modelText =(TextView)findViewById(R.id.model_text);
        androidVersionText =(TextView)findViewById(R.id.android_version_text);
        sdkVersionText =(TextView)findViewById(R.id.sdk_version_text);
        screenResolutionText =(TextView)findViewById(R.id.screen_resolution_text);
        totalStorageText =(TextView)findViewById(R.id.total_storage_text);
        freeStorageText =(TextView)findViewById(R.id.free_storage_text);
        totalRamText =(TextView)findViewById(R.id.total_ram_text);
        availableRamText =(TextView)findViewById(R.id.available_ram_text);
        osVersionText =(TextView)findViewById(R.id.os_version_text);
        archText =(TextView)findViewById(R.id.arch_text);
        abisText =(TextView)findViewById(R.id.abis_text);

        try {
            manufacturerText.setText(Build.MANUFACTURER);
        }catch (Exception e){}
        try {
            modelText.setText(Build.MODEL);
        }catch (Exception e){}
        try {
            androidVersionText.setText(Build.VERSION.RELEASE);
        }catch (Exception e){}
        try {
            sdkVersionText.setText(""+Build.VERSION.SDK_INT);
        }catch (Exception e){}
        try {
            Point dims=new Point();
            // getRealSize measures the full display, including system bars. The text puts the
            // height (y) first, so a portrait screen 1080 wide and 2400 tall reads "2400 x 1080".
            this.getWindowManager().getDefaultDisplay().getRealSize(dims);
            screenResolutionText.setText(""+dims.y+" x "+dims.x);
        }catch (Exception e){}

        try {
            // Measures the filesystem that holds the primary external storage directory.
            // getFreeBytes counts every free block, including blocks reserved from normal apps.
            StatFs statFs=new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            totalStorageText.setText(formatSize(statFs.getTotalBytes()));
            freeStorageText.setText(formatSize(statFs.getFreeBytes()));
        }catch (Exception e){}
        try {
            ActivityManager actManager=(ActivityManager)getApplicationContext().getSystemService(ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo=new ActivityManager.MemoryInfo();
            // getMemoryInfo fills the passed object in place. totalMem and availMem are byte
            // counts and are formatted the same way as storage.
            actManager.getMemoryInfo(memoryInfo);
            totalRamText.setText(formatSize(memoryInfo.totalMem));
            availableRamText.setText(formatSize(memoryInfo.availMem));
            // Scheduled after both RAM texts are set, with a 1000 ms delay. It is skipped entirely
            // if any earlier call in this try throws.
            handler.postDelayed(
                    new RefreshTask(
                            this,
                            19
                    ),
                    1000
            );
        }catch (Exception e){}

        try {

            // On Android, os.version holds the kernel version string.
            osVersionText.setText(System.getProperty("os.version"));
        }catch (Exception e){}
        try {
            archText.setText(System.getProperty("os.arch"));
        }catch (Exception e){}
        try {
            String[] abis= Build.SUPPORTED_ABIS;
            StringBuilder abiText=new StringBuilder();
            // Puts ", " before every entry except the first, giving for example "arm64-v8a,
            // armeabi-v7a"; an empty array gives an empty text.
            for(int i=0;i<abis.length;i++){
                if(i!=0)
                    abiText.append(", ");
                abiText.append(abis[i]);
            }
            abisText.setText(abiText.toString());
        }catch (Exception e){}

        try {
            // The banner loads after every text has been filled. A missing ad view or a failing
            // load is ignored.
            MaxAdView adView=findViewById(R.id.adView);
            adView.loadAd();
        }catch (Exception e){}

    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        destroyed=true;
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            // The up arrow is handled as a back press, which closes this screen.
            getBackDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
