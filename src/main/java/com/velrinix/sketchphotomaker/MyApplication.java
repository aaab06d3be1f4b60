package com.velrinix.sketchphotomaker;

import Listener.InAppAdListener;

import Util.Constants;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * Shows app open ads when the whole process comes back to the foreground. It registers for
 * activity callbacks to record the latest started activity, and for process lifecycle onStart;
 * when Constants.SPLASH_APP_OPEN_SHOWN is true, a return to the foreground shows the cached ad on
 * that activity. The inner AppOpenAdManager keeps at most one loaded ad and treats it as usable
 * for 4 hours. It shows each ad once and starts a reload after dismissal, failure or a missing ad,
 * provided the consent manager allows requests. inAppAdListener hears when an ad loads before the
 * splash ad has been shown, and whenever an ad appears.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks,
        DefaultLifecycleObserver {

    private Activity currentActivity;

    public InAppAdListener inAppAdListener;

    public void setInAppAdListener(InAppAdListener inAppAdListener) {
        this.inAppAdListener = inAppAdListener;

    }

    private static final String TAG = "MyApplication";

    public AppOpenAdManager appOpenAdManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both registrations happen in onCreate so that the first activity start and the first
        // foreground event are already observed.
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAdManager = new AppOpenAdManager();

    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        Log.d("SplashActivity","showAd");
        // Until the flag is set, foreground events show nothing here.
        if(Constants.SPLASH_APP_OPEN_SHOWN){
            appOpenAdManager.showAdIfAvailable(currentActivity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d("MActivity","Started " + activity.getLocalClassName());
        // While an ad is on screen, the full-screen ad's own activity start is not recorded, so
        // currentActivity keeps pointing at an app activity.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public void loadAd(Activity activity){
        appOpenAdManager.loadAd(activity);
    }

    /**
     * Lets callers that hold only the application pass a completion listener to the manager.
     */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener)
    {
        appOpenAdManager.showAdIfAvailable(activity,onShowAdCompleteListener);
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    public class AppOpenAdManager {

        private static final String LOG_TAG = "AppOpenAdManager";
        // The published test unit serves debug builds only; a release build asks for the app's own.
        private static final String AD_UNIT_ID = BuildConfig.DEBUG ? "ca-app-pub-3940256099942544/9257395921" : Constants.splash_screen_ad;

        /**
         * Obtained once per manager and checked before every reload, so no ad requests are made
         * while it disallows them.
         */
        private final GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

        /**
         * Holds at most one loaded ad; it is set to null as soon as a show ends or fails.
         */
        private AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;
        /**
         * Wall-clock time in milliseconds when the current ad finished loading; read only by the
         * age check.
         */
        private long loadTime = 0;

        public AppOpenAdManager() {
            googleMobileAdsConsentManager =
                    GoogleMobileAdsConsentManager.getInstance(MyApplication.this.getApplicationContext());
        }

        private void loadAd(Context context) {
            // Returns early while a request is in flight or a fresh ad is cached, so at most one
            // load runs at a time.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }

            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();

            AppOpenAd.load(
                    context, AD_UNIT_ID, request,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoadingAd = false;
                            loadTime = (new Date()).getTime();
                            // The load notification is sent only until the splash ad has been
                            // shown; after that, loads are silent.
                            if(!Constants.SPLASH_APP_OPEN_SHOWN) {
                                if(inAppAdListener!=null){
                                    inAppAdListener.OnAdLoaded();
                                }
                            }

                            Log.d(LOG_TAG, "onAdLoaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // A failed load leaves any older ad untouched and does not retry; the
                            // next show attempt without an ad starts a new load.
                            isLoadingAd = false;
                            Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    });
        }



        /**
         * Example: an ad loaded 3 hours ago gives 10,800,000 ms, which is below 4 × 3,600,000 =
         * 14,400,000, so the result is true; at exactly 4 hours it is false.
         */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

        public boolean isAdAvailable() {
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        /**
         * Overload used on foreground return, where nothing waits for the ad to finish.
         */
        private void showAdIfAvailable(final Activity activity) {
            showAdIfAvailable(
                    activity,
                    new OnShowAdCompleteListener() {
                        @Override
                        public void onShowAdComplete() {
                        }
                    });
        }

        private void showAdIfAvailable(
                final Activity activity,
                OnShowAdCompleteListener onShowAdCompleteListener) {


            // Stops a second show from starting while one ad is on screen.
            if (isShowingAd) {
                Log.d(LOG_TAG, "The app open ad is already showing.");
                return;
            }

            if (!isAdAvailable()) {
                Log.d(LOG_TAG, "The app open ad is not ready yet.");
                // When no ad is ready, the caller is released at once. The load for next time uses
                // currentActivity, not the activity passed in.
                onShowAdCompleteListener.onShowAdComplete();
                if (googleMobileAdsConsentManager.canRequestAds()) {
                    loadAd(currentActivity);
                }
                return;
            }

            Log.d(LOG_TAG, "Will show ad.");
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The ad is used only once; clearing it lets the guard in loadAd allow
                            // the reload below.
                            appOpenAd = null;

                            isShowingAd = false;
                            Log.d(LOG_TAG, "onAdDismissedFullScreenContent.");
                            onShowAdCompleteListener.onShowAdComplete();
                            if (googleMobileAdsConsentManager.canRequestAds()) {
                                loadAd(activity);
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAd = null;
                            isShowingAd = false;

                            Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                            onShowAdCompleteListener.onShowAdComplete();
                            if (googleMobileAdsConsentManager.canRequestAds()) {
                                loadAd(activity);
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(LOG_TAG, "onAdShowedFullScreenContent.");
                            // The listener hears only that the ad appeared; completion goes to
                            // onShowAdCompleteListener instead.
                            if (inAppAdListener != null) {
                                inAppAdListener.OnAdShowListener();
                            }

                        }
                    });
            // The flag is set before show so that onActivityStarted, running during the show,
            // leaves currentActivity alone and repeated calls return early.
            isShowingAd = true;
            appOpenAd.show(activity);

        }

    }


}
