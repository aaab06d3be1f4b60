package com.velrinix.sketchphotomaker;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

/**
 * Application subclass that stores itself in a static field and creates the AppOpenManager inside
 * attachBaseContext. Because this runs before onCreate, getInstance and getAppOpenManager return
 * usable objects to any later component. MultiDex.install loads the app's secondary dex files.
 */
public class Multidex extends MultiDexApplication {


    // Instance of Application class
    public static Multidex instance;


    public static Multidex getInstance() {
        return instance;
    }
     AppOpenManager appOpenManager;

    public AppOpenManager getAppOpenManager() {
        return appOpenManager;
    }
    public boolean isConnected = false;
    public boolean isAdShowning = false;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        MultiDex.install(this);

        appOpenManager = new AppOpenManager(this);
        Log.d("AppChecking","Multidex");

    }


}
