/*
 * Shows a charging monitor screen with a gauge needle, level and status text, a battery card and
 * four cards that report sync, brightness mode, GPS and Bluetooth. onCreate binds the views and
 * makes this activity the click listener for every card. It also starts a RefreshTask on the
 * main-thread handler and registers a BatteryReceiver for battery-changed broadcasts, which
 * onDestroy unregisters. onResume reads each system state and sets the matching icon and boolean
 * flag, and onClick acts on a card only while its flag is true, so the flags always reflect the
 * latest resume. rotateNeedle turns a current value into the needle angle.
 */
package com.drarinix.superfast.charging;

import compat.ContextColors;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.material.card.MaterialCardView;

import support.BatteryReceiver;
import support.BaseActivity;
import support.RefreshTask;

public class Charge extends BaseActivity implements View.OnClickListener{

    /**
     * Starts false and becomes true in onDestroy; it is public, and this class only ever writes
     * it.
     */
    public Boolean destroyed=false;
    public ImageView gaugeNeedle;
    public TextView levelText,statusText;
    public BatteryManager batteryManager;

    public static final int DEFAULT_CODE=0;

    public MaterialCardView batteryCard,syncCard,displayCard,locationCard,bluetoothCard;
    public ImageView batteryIcon,syncIcon,displayIcon,locationIcon,bluetoothIcon;
    public boolean syncEnabled,displayEnabled,locationEnabled,bluetoothEnabled;

    /**
     * Built with this activity and 1 when the field is initialised, so onCreate registers and
     * onDestroy unregisters the very same object, which Android needs in order to match and remove
     * the receiver.
     */
    public final BatteryReceiver batteryReceiver = new BatteryReceiver(this, 1);
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread, so posted tasks run on the UI thread.
     */
    public final Handler handler = new Handler();

    @Override
    public void onClick(View view) {
        // Each case acts only when its flag from onResume is true, so a click while the flag is
        // false does nothing. The battery card has no case, so its clicks fall through unhandled.
        switch (view.getId()){
            case R.id.sync_card:
                if(syncEnabled){
                    try {
                        // Sync can only be switched off here. Once it is off, the icon changes to
                        // the plain circle and the flag drops, so further clicks do nothing until
                        // a later onResume sees sync on again.
                        ContentResolver.setMasterSyncAutomatically(false);
                        syncIcon.setImageResource(R.drawable.ic_baseline_circle_24);
                        syncIcon.setColorFilter(ContextColors.getColor(this, R.color.noColor));
                        syncEnabled=false;
                    }catch (Exception e){}
                }
                break;
            case R.id.display_card:
                // displayEnabled is true when brightness is manual, so the display settings open
                // only in that state.
                if(displayEnabled){
                    try {
                        startActivity(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
                    }catch (Exception e){}
                }
                break;
            case R.id.location_card:
                if(locationEnabled){
                    try {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }catch (Exception e){}
                }
                break;
            case R.id.bluetooth_card:
                if(bluetoothEnabled){
                    try {
                        // The settings page opens only when the device reports an adapter. Errors
                        // from startActivity, such as no activity handling the intent, are
                        // swallowed.
                        if (BluetoothAdapter.getDefaultAdapter() != null) {
                            startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                        }
                    }catch (Exception e){}
                }
                break;
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);

        // Any exception from the support bar is swallowed so the view binding below still runs.
        try {
            getSupportBar().setHomeAsUpEnabled(true);
            getSupportBar().setTitle("Monitor Charging");
        }catch (Exception e){}

        levelText=(TextView)findViewById(R.id.level_text);
        statusText=(TextView)findViewById(R.id.status_text);
        batteryCard=(MaterialCardView)findViewById(R.id.battery_card);
        syncCard=(MaterialCardView)findViewById(R.id.sync_card);
        displayCard=(MaterialCardView)findViewById(R.id.display_card);
        locationCard=(MaterialCardView)findViewById(R.id.location_card);
        bluetoothCard=(MaterialCardView)findViewById(R.id.bluetooth_card);
        batteryIcon=(ImageView)findViewById(R.id.battery_icon);
        syncIcon=(ImageView)findViewById(R.id.sync_icon);
        displayIcon=(ImageView)findViewById(R.id.display_icon);
        locationIcon=(ImageView)findViewById(R.id.location_icon);
        bluetoothIcon=(ImageView)findViewById(R.id.bluetooth_icon);
        gaugeNeedle=(ImageView)findViewById(R.id.gauge_needle);

        batteryCard.setOnClickListener(this);
        syncCard.setOnClickListener(this);
        displayCard.setOnClickListener(this);
        locationCard.setOnClickListener(this);
        bluetoothCard.setOnClickListener(this);

        // Assigned before the refresh task is posted and before the receiver is registered.
        batteryManager=(BatteryManager)getSystemService(BATTERY_SERVICE);
        // Posted without delay, but it cannot run until onCreate returns because the main looper
        // is busy with this call.
        handler.post(
                new RefreshTask(
                        this,
                        18
                )
        );
        try {
            MaxAdView adView=findViewById(R.id.adView);
            adView.loadAd();
        }catch (Exception e){}
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state as soon as it is registered, without waiting for a change.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
    // Rotates the gauge needle so that a value of 4600 points at 180 degrees
    public static void rotateNeedle(Charge charge,float currentMilliamps){
        // Linear with no clamp: 2300 gives 90 degrees, 6900 gives 270, and a negative value turns
        // the needle the other way.
        charge.gaugeNeedle.setRotation(currentMilliamps/4600*180);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        destroyed=true;
        unregisterReceiver(batteryReceiver);
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            // The toolbar's up arrow is handled as a back press, so the screen closes just as it
            // would with the system back action.
            getBackDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public final void onResume() {
        super.onResume();

        // Each state check has its own try, so one failing service leaves only its own icon and
        // flag as they were.
        try {
            final LocationManager manager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is checked, so location that relies on the network provider
            // alone leaves the flag false.
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ) {
                locationIcon.setImageResource(R.drawable.ic_baseline_check_circle_24);
                locationIcon.setColorFilter(ContextColors.getColor(this, R.color.activeGreen));
                locationEnabled=true;
            }else{
                locationIcon.setImageResource(R.drawable.ic_baseline_circle_24);
                locationIcon.setColorFilter(ContextColors.getColor(this, R.color.noColor));
                locationEnabled=false;
            }
        }catch (Exception e){}
        try {
            if(ContentResolver.getMasterSyncAutomatically()){
                syncIcon.setImageResource(R.drawable.ic_baseline_check_circle_24);
                syncIcon.setColorFilter(ContextColors.getColor(this, R.color.activeGreen));
                syncEnabled=true;
            }else{
                syncIcon.setImageResource(R.drawable.ic_baseline_circle_24);
                syncIcon.setColorFilter(ContextColors.getColor(this, R.color.noColor));
                syncEnabled=false;
            }
        }catch (Exception e){}
        try {
            // With no adapter neither branch runs, so the icon keeps its current look and
            // bluetoothEnabled keeps its last value, which is false before any resume has set it.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                if (bluetoothAdapter.isEnabled()) {
                    bluetoothIcon.setImageResource(R.drawable.ic_baseline_check_circle_24);
                    bluetoothIcon.setColorFilter(ContextColors.getColor(this, R.color.activeGreen));
                    bluetoothEnabled=true;
                } else {
                    bluetoothIcon.setImageResource(R.drawable.ic_baseline_circle_24);
                    bluetoothIcon.setColorFilter(ContextColors.getColor(this, R.color.noColor));
                    bluetoothEnabled=false;
                }
            }
        }catch (Exception e){}
        try {
            // getInt without a default throws when the setting is missing, and the catch then
            // leaves the icon and flag untouched.
            boolean autoBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            // This check runs the opposite way from the other cards: automatic brightness shows
            // the plain circle and clears the flag, and manual brightness shows the green check.
            if (autoBrightness) {
                displayIcon.setImageResource(R.drawable.ic_baseline_circle_24);
                displayIcon.setColorFilter(ContextColors.getColor(this, R.color.noColor));
                displayEnabled=false;
            } else {
                displayIcon.setImageResource(R.drawable.ic_baseline_check_circle_24);
                displayIcon.setColorFilter(ContextColors.getColor(this, R.color.activeGreen));
                displayEnabled=true;
            }
        }catch (Exception e){}
    }


}
