/*
 * Runs the home screen. It installs the layout's toolbar as the action bar, shows battery data
 * through a BatteryReceiver and a RefreshTask, and reads the rated battery capacity from a hidden
 * platform class. In onResume it colours six status icons for Wi-Fi, GPS, sync, Bluetooth,
 * brightness mode and mobile data: green when the feature is on (for brightness, when it is
 * automatic) and the accent colour otherwise. Tapping an icon either toggles Wi-Fi or sync
 * directly or opens the matching settings page. The two buttons show the interstitial if it is
 * ready and then open Charge or DeviceInfo, and the options menu offers rating, sharing and a
 * privacy page.
 */
package com.drarinix.superfast.charging;

import compat.ContextColors;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import ads.InterstitialListener;
import ads.SdkInitListener;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

import actionbar.BarController;

import support.ActivityDelegate;
import support.BaseActivity;
import support.BatteryReceiver;
import support.DecorBar;
import support.RefreshTask;
import support.ToolbarBar;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Becomes true in onDestroy; this class never reads it.
     */
    public Boolean destroyed=false;
    public Boolean stateFlag=false;

    public TextView chargeLabel,deviceLabel,settingsLabel,wifiLabel,batteryLevelLabel,temperatureLabel;
    public TextView batteryCapacityText,healthLabel,statusLabel,versionLabel;

    public ImageView appIcon,wifiIcon,locationIcon,bluetoothIcon,mobileDataIcon,syncIcon,displayIcon;

    public Button chargeButton,deviceInfoButton;

    public BatteryManager batteryManager;
    /**
     * Created and loading from onCreate, so it is set before any button click reaches onClick.
     */
    public MaxInterstitialAd interstitialAd;
    public int retryAttempt;

    /**
     * Built with this activity and 2; the same final instance is registered in onCreate and
     * unregistered in onDestroy, which lets Android match it.
     */
    public final BatteryReceiver batteryReceiver = new BatteryReceiver(this, 2);
    public final Handler handler = new Handler();

    @Override
    public void onClick(View view) {
        // The first switch handles the status icons inside a try. Any exception, such as no
        // activity for a settings intent, returns before the second switch runs. The second switch
        // matches only the two buttons.
        try {

            switch (view.getId()) {
                case R.id.wifi_icon:
                    // From Android 10, apps can no longer switch Wi-Fi, so only the settings page
                    // opens there. Older versions flip the state and recolour the icon
                    // immediately, without waiting for the change to take effect.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        break;
                    } else {
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        if (wifiManager.isWifiEnabled()) {
                            wifiManager.setWifiEnabled(false);
                            wifiIcon.setColorFilter(ContextColors.getColor(this, R.color.colorAccent));
                        } else {
                            wifiManager.setWifiEnabled(true);
                            wifiIcon.setColorFilter(ContextColors.getColor(this, R.color.green));
                        }
                        break;
                    }
                case R.id.location_card:
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    break;
                case R.id.bluetooth_card:
                    if (BluetoothAdapter.getDefaultAdapter() != null) {
                        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                    }
                    break;
                case R.id.mobile_data_icon:

                    // Android 9 and later have a public data usage action. Older versions target
                    // the settings app's data usage screen by component name, and if that screen
                    // is absent the resulting exception lands in the catch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        startActivity(new Intent(Settings.ACTION_DATA_USAGE_SETTINGS));
                    } else {
                        startActivity(new Intent().setComponent(new ComponentName("com.android.settings",
                                "com.android.settings.Settings$DataUsageSummaryActivity")));
                    }
                    break;
                case R.id.sync_card:
                    // Reads the live master sync setting instead of a stored flag, so each click
                    // flips it: on becomes off with the accent colour, and off becomes on with
                    // green.
                    if (ContentResolver.getMasterSyncAutomatically()) {
                        ContentResolver.setMasterSyncAutomatically(false);
                        syncIcon.setColorFilter(ContextColors.getColor(this, R.color.colorAccent));
                    } else {
                        ContentResolver.setMasterSyncAutomatically(true);
                        syncIcon.setColorFilter(ContextColors.getColor(this, R.color.green));
                    }
                    break;
                case R.id.display_card:
                    startActivity(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
                    break;
            }
        }catch (Exception e){
            return;
        }
        switch (view.getId()) {
            case R.id.charge_button:
                // The ad is shown only if it has already loaded, and the next screen starts
                // immediately either way, so a missing ad never blocks navigation.
                if(interstitialAd.isReady())interstitialAd.showAd();
                startActivity(new Intent(this, Charge.class));
                break;
            case R.id.device_info_button:
                if(interstitialAd.isReady())interstitialAd.showAd();
                startActivity(new Intent(this, DeviceInfo.class));
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Install the toolbar as this activity's action bar
        ActivityDelegate delegate = (ActivityDelegate) getCompatDelegate();
        // Nothing is changed unless the delegate's host is an Activity.
        if (delegate.host instanceof Activity) {
            delegate.ensureSubDecor();
            BarController currentBar = delegate.actionBar;
            // A bar supplied by the window decor cannot be replaced, so the theme must turn off
            // the window action bar; otherwise setup stops here with this exception.
            if (currentBar instanceof DecorBar) {
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            delegate.menuInflater = null;
            // Any previous bar is released before the delegate's bar reference is cleared and
            // replaced.
            if (currentBar != null) {
                currentBar.release();
            }
            delegate.actionBar = null;
            if (toolbar != null) {
                // The title is taken from the host activity. The toolbar bar's menu callback is
                // then routed through the window callback so menu events reach it, and a null
                // toolbar clears that route instead.
                ToolbarBar toolbarBar = new ToolbarBar(toolbar, delegate.host instanceof Activity ? delegate.host.getTitle() : delegate.title, delegate.windowCallback);
                delegate.actionBar = toolbarBar;
                delegate.windowCallback.menuCallback = toolbarBar.menuCallback;
                toolbar.setBackInvokedCallbackEnabled(true);
            } else {
                delegate.windowCallback.menuCallback = null;
            }
            // Rebuilds the options menu so onCreateOptionsMenu runs again for the bar now
            // installed.
            delegate.invalidateOptionsMenu();
        }

        chargeLabel=(TextView)findViewById(R.id.charge_label);
        deviceLabel=(TextView)findViewById(R.id.device_label);
        settingsLabel=(TextView)findViewById(R.id.settings_label);
        wifiLabel=(TextView)findViewById(R.id.wifi_label);
        batteryLevelLabel=(TextView)findViewById(R.id.level_text);
        temperatureLabel=(TextView)findViewById(R.id.temperature_label);
        batteryCapacityText=(TextView)findViewById(R.id.battery_capacity_text);
        healthLabel=(TextView)findViewById(R.id.health_label);
        statusLabel=(TextView)findViewById(R.id.status_text);
        versionLabel=(TextView)findViewById(R.id.version_label);
        appIcon=(ImageView)findViewById(R.id.app_icon);
        wifiIcon=(ImageView)findViewById(R.id.wifi_icon);
        // The location, Bluetooth, sync and display ids are ImageViews in this layout despite
        // their card names, and both these casts and onClick's cases rely on that.
        locationIcon=(ImageView)findViewById(R.id.location_card);
        bluetoothIcon=(ImageView)findViewById(R.id.bluetooth_card);
        mobileDataIcon=(ImageView)findViewById(R.id.mobile_data_icon);
        syncIcon=(ImageView)findViewById(R.id.sync_card);
        displayIcon=(ImageView)findViewById(R.id.display_card);
        chargeButton=(Button)findViewById(R.id.charge_button);
        deviceInfoButton=(Button)findViewById(R.id.device_info_button);

        wifiIcon.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        bluetoothIcon.setOnClickListener(this);
        mobileDataIcon.setOnClickListener(this);
        syncIcon.setOnClickListener(this);
        displayIcon.setOnClickListener(this);
        chargeButton.setOnClickListener(this);
        deviceInfoButton.setOnClickListener(this);

        batteryManager=(BatteryManager)getSystemService(BATTERY_SERVICE);


        // PowerProfile is a hidden platform class reached through reflection. Its
        // getBatteryCapacity returns a double such as 4000.0, which "%.0f" shows as "4000 mAh".
        // Any failure, including a missing class or method or a result that is not a Double,
        // leaves the capacity text as laid out.
        try {
            Class<?> powerProfileClass = Class.forName("com.android.internal.os.PowerProfile");
            Object powerProfile = powerProfileClass.getConstructor(Context.class).newInstance(this);
            double batteryCapacity = (double) powerProfileClass
                    .getMethod("getBatteryCapacity")
                    .invoke(powerProfile);
            batteryCapacityText.setText(String.format("%.0f mAh",batteryCapacity));
        } catch (Exception e) {

        }

        // Posted without delay, but it runs only after onCreate returns.
        handler.post(
                new RefreshTask(
                        this,
                        21
                )
        );
        // The SDK is configured and initialised before the interstitial is created, and ads play
        // muted.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.getInstance(this).getSettings().setMuted(true);
        AppLovinSdk.initializeSdk( this, new SdkInitListener());
        interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", this);
        interstitialAd.setListener(new InterstitialListener(this));
        // Loading starts here, so isReady in onClick stays false until the load finishes.
        interstitialAd.loadAd();


        // The sticky battery-changed broadcast reaches the receiver as soon as it is registered,
        // so battery data appears without waiting for a change.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        destroyed=true;
        unregisterReceiver(batteryReceiver);
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Tries the store app's market scheme first. If no app handles it, startActivity throws
        // and the same listing opens through a web address instead.
        if (id == R.id.rate_us) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.superfast.charging")));
            } catch (Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.superfast.charging")));
            }
            return true;
        }
        else if (id == R.id.share) {
            // Sends plain text with ACTION_SEND straight away, without a chooser, so any app that
            // accepts text can receive it.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT,"Fast charge your mobile battery:\nhttps://play.google.com/store/apps/details?id=com.example.superfast.charging");
            shareIntent.setType("text/plain");
            startActivity(shareIntent);
            return true;
        }
        else if(id==R.id.privacy){
            // A failure to open the page is ignored, and the item still counts as handled.
            try{
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/document/d/PRIVACY_POLICY_DOC_ID/edit?usp=sharing")));
            }catch (Exception e){}
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public final void onResume() {
        super.onResume();


        // Each check sits in its own try, so a failing service leaves only its own icon unchanged.
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled()) {
                wifiIcon.setColorFilter(ContextColors.getColor(this, R.color.green));
            } else {
                wifiIcon.setColorFilter(ContextColors.getColor(this, R.color.colorAccent));
            }
        }catch (Exception e){}

        try {
            final LocationManager manager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider decides the colour.
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ) {
                locationIcon.setColorFilter(ContextColors.getColor(this, R.color.green));
            }else{
                locationIcon.setColorFilter(ContextColors.getColor(this, R.color.colorAccent));
            }
        }catch (Exception e){}

        try {
            if(ContentResolver.getMasterSyncAutomatically()){
                syncIcon.setColorFilter(ContextColors.getColor(this, R.color.green));
            }else{
                syncIcon.setColorFilter(ContextColors.getColor(this, R.color.colorAccent));
            }
        }catch (Exception e){}

        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // A device with no Bluetooth adapter shows the off colour, whereas the Charge screen
            // leaves its icon untouched in that case.
            if (bluetoothAdapter != null) {
                if (bluetoothAdapter.isEnabled()) {
                    bluetoothIcon.setColorFilter(ContextColors.getColor(this, R.color.green));
                } else {
                    bluetoothIcon.setColorFilter(ContextColors.getColor(this, R.color.colorAccent));
                }
            }else{
                bluetoothIcon.setColorFilter(ContextColors.getColor(this, R.color.colorAccent));
            }
        }catch (Exception e){}

        try {

            // Green means automatic brightness here, the reverse of the Charge screen's check. A
            // missing setting throws and leaves the icon as it was.
            if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                displayIcon.setColorFilter(ContextColors.getColor(this, R.color.green));
            } else {
                displayIcon.setColorFilter(ContextColors.getColor(this, R.color.colorAccent));
            }
        }catch (Exception e){}

        try {
            TelephonyManager telephonyManager=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
            // Mobile data shows as on only when the SIM is ready and the "mobile_data" secure
            // setting is 1. A missing setting defaults to 1, so it reads as on.
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {

                if (Settings.Secure.getInt(getContentResolver(), "mobile_data", 1) == 1) {
                    mobileDataIcon.setColorFilter(ContextColors.getColor(this, R.color.green));
                } else {
                    mobileDataIcon.setColorFilter(ContextColors.getColor(this, R.color.colorAccent));
                }
            }else{
                mobileDataIcon.setColorFilter(ContextColors.getColor(this, R.color.colorAccent));
            }
        }catch (Exception e){}

    }
}
