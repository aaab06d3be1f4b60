/*
 * Caches at most one app open ad and shows it over the activity that most recently started.
 * onActivityStarted records that activity, unless an ad is on screen, and starts a load; the load
 * callback fills appOpenAd and clears isLoadingAd. showAdIfAvailable sets isShowingAd before
 * showing, and dismissal or a failed show drops the used ad and fetches the next one. isAdShown is
 * set on the first successful show and nothing here resets it.
 */
package com.velrinix.sketchphotomaker;

import Util.Constants;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Owned by Multidex: keeps the current activity, loads an app open ad whenever an activity starts
 * and none is cached, and shows it on request (the splash screen).
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = "AppOpenManager";

    private final Multidex application;
    private AppOpenAd appOpenAd = null;
    private boolean isLoadingAd = false;
    private Activity currentActivity;
    /**
     * Public so callers can see whether an ad is on screen; true from just before show until
     * dismissal or a failed show.
     */
    public boolean isShowingAd = false;
    public boolean isAdShown = false;

    public AppOpenManager(Multidex application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    /**
     * A new request starts only when none is in flight and none is cached. A failed load leaves
     * appOpenAd null, so the next activity start tries again.
     */
    private void fetchAd() {
        if (isLoadingAd || isAdAvailable()) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(application, Constants.splash_screen_ad, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        isLoadingAd = false;
                        Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                    }
                });
    }

    public void showAdIfAvailable() {
        if (isShowingAd || !isAdAvailable()) {
            return;
        }
        // The callback is set before show so that both dismissal and failure clear the used ad and
        // start loading a replacement, because an ad is shown only once.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                isAdShown = true;
            }
        });
        // Set before show so that an activity starting while the ad is up does not replace
        // currentActivity.
        isShowingAd = true;
        appOpenAd.show(currentActivity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // While an ad is showing, currentActivity stays as it was, but a load is still attempted.
        if (!isShowingAd) {
            currentActivity = activity;
        }
        fetchAd();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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
}
