/*
 * Splash activity that initializes the ads SDK, an ad helper and preferences, then polls every 100
 * ms on a Handler. Once the shared app open manager has an ad ready and the splash-ad preference
 * key exists, it shows that ad once and extends the timeout. When the elapsed count reaches the
 * timeout, it finishes the ad's activity if an ad is still showing, opens MainActivity and
 * finishes itself.
 */
package com.velrinix.sketchphotomaker;

import Util.AdHandler;
import Util.Constants;
import Util.Preferences;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.style.FadingCircle;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

public class SplashScreen extends AppCompatActivity {

    private DocumentReference documentReference = FirebaseFirestore.getInstance().document("App_Database/Configuration");
    private Boolean isConnected = false;
    Handler handler;
    public int i = 0;
    boolean ad_show = true;
    boolean showSplashScreenAd = false;
    boolean showApplovinOpenAd = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        MobileAds.initialize(SplashScreen.this);

        AdHandler.getInstance().initialize(SplashScreen.this);

        // Resets the shared showing flag on every splash start, so a value left from an earlier
        // run does not block this one.
        if(Multidex.getInstance().getAppOpenManager().isShowingAd){
            Multidex.getInstance().getAppOpenManager().isShowingAd = false;
        }

        Preferences.getInstance().initializePrefrences(SplashScreen.this);
        ProgressBar spinkit = findViewById(R.id.spin_kit);

        spinkit.setIndeterminateDrawable(new FadingCircle());
        Multidex.getInstance().getAppOpenManager().isAdShown = false;


        // The key is written only in onDestroy, so the first splash after install never shows the
        // ad; later splashes can.
        if(Preferences.getInstance().isKeyExist("SplashScreenAd")){
            showSplashScreenAd = true;
        }

        // Ticks every 100 ms until the timeout, showing the app open ad once if it is ready
        final Runnable r = new Runnable() {
            public void run() {
                // i counts elapsed milliseconds in 100 ms steps; with a 6000 ms timeout the exit
                // branch runs on the 60th tick.
                i += 100;
                if (i >= Constants.SPLASH_SCREEN_TIMEOUT) {

                    // If the ad is still on screen at the timeout, the manager's current activity
                    // is finished before MainActivity opens.
                    if(Multidex.getInstance().getAppOpenManager().isShowingAd) {
                        Multidex.getInstance().getAppOpenManager().getCurrentActivity().finish();
                        Log.d("AppOpenAd","finish " + String.valueOf(i));

                    }
                    else{
                        Multidex.getInstance().getAppOpenManager().isShowingAd = true;
                    }

                    Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    // Removing the callback ensures no queued tick of this runnable runs after the
                    // switch to MainActivity.
                    handler.removeCallbacks(this);

                }
                else
                    {

                    // ad_show turns false after the first show, so each splash instance shows the
                    // ad at most once.
                    if(Multidex.getInstance().getAppOpenManager().isAdAvailable()&&ad_show&&showSplashScreenAd){
                        ad_show=false;
                        Multidex.getInstance().getAppOpenManager().showAdIfAvailable();

                        if(i<Constants.SPLASH_SCREEN_TIMEOUT){
                            // Sets the timeout to 600*10 = 6000 ms once the ad is shown. The
                            // static value stays changed for the rest of the process.
                            Constants.SPLASH_SCREEN_TIMEOUT = 600*10;
                        }

                        Log.d("AppOpenAd","showAd " + String.valueOf(i));

                    }

                    Log.d("SplashScreen else",String.valueOf(i));
                    // The runnable re-posts itself on every tick until the timeout branch stops
                    // it, or onDestroy removes it.
                    handler.postDelayed(this, 100);
                }

            }};



        handler = new Handler();
        handler.postDelayed(r, 100);


    }

    @Override
    protected void onStart() {
        super.onStart();


    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending tick so the runnable cannot start MainActivity after this activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);

        // Records that a splash has already run; from then on, later splashes can show the ad.
        if(!Preferences.getInstance().isKeyExist("SplashScreenAd")){
            Preferences.getInstance().AddBool("SplashScreenAd",true);
        }

    }
}
