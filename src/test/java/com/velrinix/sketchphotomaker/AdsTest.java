/*
 * Robolectric tests for the ad flow: AdHandler's native, button and interstitial ads, the app open
 * ad during the splash, the native ad rows in the effect strip, and ConfigFetcher's parsing of
 * AD_CONFIG. setUp resets the static Constants and the shared AdHandler's cached ads before each
 * test, so each test starts with a 7000 ms splash, button ads every third slot and nothing cached.
 * Ad loads and callbacks complete only when the main looper is idled.
 */
package com.velrinix.sketchphotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Util.AdHandler;
import Util.Constants;

import util.ConfigFetcher;

import android.app.Activity;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {

    private int closed;

    @Before
    public void setUp() {
        Constants.SPLASH_SCREEN_TIMEOUT = 7000;
        Constants.BUTTON_AD_ENABLE = true;
        Constants.BUTTON_ADS_SPACE = 3;
        AdHandler.getInstance().buttonAdList.clear();
        AdHandler.getInstance().mInterstitialAd = null;
    }

    @Test
    public void adHandlerLoadsShowsAndReloadsTheInterstitial() {
        // Opening the splash screen starts AdHandler's loads. Idling lets their callbacks run,
        // after which one main native ad, five button ads and an interstitial are cached.
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowLooper.idleMainLooper();
        AdHandler ads = AdHandler.getInstance();
        assertNotNull(ads.getMainNativeAd());
        assertEquals(5, ads.getButtonAdList().size());
        InterstitialAd first = ads.getmInterstitialAd();
        assertNotNull(first);

        // The listener counts dismissals. After a show, a new interstitial replaces the used one,
        // so another show is possible.
        ads.setAdCloseListener(() -> closed++);
        ads.showAd(splash);
        ShadowLooper.idleMainLooper();
        assertEquals(1, closed);
        assertNotNull(ads.getmInterstitialAd());
        assertNotSame(first, ads.getmInterstitialAd());

        // With no interstitial cached, showAd does not call the close listener, so closed stays at
        // 1.
        ads.mInterstitialAd = null;
        ads.showAd(splash);
        ShadowLooper.idleMainLooper();
        assertEquals(1, closed);

        // getActivity unwraps nested ContextWrappers until it reaches the activity. It returns
        // null for the application context and for null.
        assertSame(splash, ads.getActivity(new ContextWrapper(new ContextWrapper(splash))));
        assertNull(ads.getActivity(RuntimeEnvironment.getApplication()));
        assertNull(ads.getActivity(null));
    }

    @Test
    public void effectScreenBindsNativeAdRowsAndLoadsTheBanner() throws Exception {
        // With one button ad and a spacing of 3, position 3 is an ad row. The adapter fills in its
        // headline and call to action and sets the icon view to INVISIBLE.
        AdHandler.getInstance().buttonAdList.add(new NativeAd());
        SecondActivity activity = EffectsTest.open(300, 200);
        // The bottom banner's load is detected through a log entry under the "AdView" tag.
        assertTrue(ShadowLog.getLogsForTag("AdView").stream().anyMatch(log -> log.msg.contains("loaded")));

        RecyclerView.Adapter adapter = activity.recyclerView.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(activity.recyclerView, adapter.getItemViewType(3));
        adapter.bindViewHolder(holder, 3);
        NativeAdView adView = ((EffectButtonAdapter.AdViewHolder) holder).getAdView();
        assertEquals("Sponsored", ((TextView) adView.getHeadlineView()).getText().toString());
        assertEquals("Open", ((TextView) adView.findViewById(R.id.calltoaction)).getText().toString());
        assertEquals(View.INVISIBLE, adView.getIconView().getVisibility());
    }

    @Test
    public void appOpenManagerKeepsTheCurrentActivityAndReloadsAfterAnAd() {
        // The application's manager is the one registered for lifecycle callbacks, so starting
        // MainActivity makes it current and starts a load.
        AppOpenManager manager = ((Multidex) RuntimeEnvironment.getApplication()).getAppOpenManager();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertSame(main.get(), manager.getCurrentActivity());
        assertTrue(manager.isAdAvailable());

        // While the ad is showing, a newly started activity must not become current.
        manager.showAdIfAvailable();
        assertTrue(manager.isShowingAd);
        manager.onActivityStarted(Robolectric.buildActivity(MainActivity.class).get());
        assertSame(main.get(), manager.getCurrentActivity());

        // Idling runs the show and dismiss callbacks: isAdShown is set, isShowingAd is cleared,
        // and fetchAd caches the next ad.
        ShadowLooper.idleMainLooper();
        assertTrue(manager.isAdShown);
        assertFalse(manager.isShowingAd);
        assertTrue("the next ad is loaded", manager.isAdAvailable());
    }

    @Test
    public void laterLaunchShowsTheCachedAppOpenAdOnceDuringTheSplash() {
        AppOpenManager manager = ((Multidex) RuntimeEnvironment.getApplication()).getAppOpenManager();
        // On the first launch nothing is cached when the splash starts, so no ad is shown during
        // the full 7000 ms. The ad that loads meanwhile stays cached for the next launch.
        ActivityController<SplashScreen> first = Robolectric.buildActivity(SplashScreen.class).setup();
        ShadowLooper.idleMainLooper(Constants.SPLASH_SCREEN_TIMEOUT, TimeUnit.MILLISECONDS);
        first.destroy();
        shadowOf(first.get()).clearNextStartedActivities();
        assertFalse("the first launch shows none", manager.isAdShown);
        assertTrue(manager.isAdAvailable());

        // On a later launch, the cached ad is shown within 100 ms and the splash timeout drops to
        // 6000 ms.
        ActivityController<SplashScreen> later = Robolectric.buildActivity(SplashScreen.class).setup();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(manager.isAdShown);
        assertEquals(6000, Constants.SPLASH_SCREEN_TIMEOUT);
        assertTrue("the next ad is loaded", manager.isAdAvailable());

        // After 100 + 5800 = 5900 ms, which is under 6000, MainActivity has not started and the
        // reloaded ad is still unshown. The next 200 ms passes 6000.
        ShadowLooper.idleMainLooper(5800, TimeUnit.MILLISECONDS);
        assertTrue("and not shown during this splash", manager.isAdAvailable());
        assertNull(shadowOf(later.get()).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(later.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adConfigSetsTheAdFlagsAndIgnoresABadConfig() {
        // Of three entries, the result takes entry two's values (both flags on, space 4) and not
        // entry three's space 9. Entry three enables nothing.
        Constants.BOTTOM_AD_ENABLE = false;
        Constants.BUTTON_AD_ENABLE = false;
        Constants.AD_CONFIG = "[{\"bottom_ad_enable\":false,\"button_ad_enable\":true,\"button_ad_space\":2},"
                + "{\"bottom_ad_enable\":true,\"button_ad_enable\":true,\"button_ad_space\":4},"
                + "{\"bottom_ad_enable\":false,\"button_ad_enable\":false,\"button_ad_space\":9}]";
        ConfigFetcher.INSTANCE.fetchAdConfig(RuntimeEnvironment.getApplication());
        assertTrue(Constants.BOTTOM_AD_ENABLE);
        assertTrue(Constants.BUTTON_AD_ENABLE);
        assertEquals("the last enabled entry wins", 4, Constants.BUTTON_ADS_SPACE);

        // A null string, malformed JSON and an empty array each leave the values from the previous
        // parse unchanged.
        for (String bad : new String[]{null, "{not json", "[]"}) {
            Constants.AD_CONFIG = bad;
            ConfigFetcher.INSTANCE.fetchAdConfig(RuntimeEnvironment.getApplication());
            assertTrue(Constants.BOTTOM_AD_ENABLE);
            assertTrue(Constants.BUTTON_AD_ENABLE);
            assertEquals(4, Constants.BUTTON_ADS_SPACE);
        }

        // A single entry with both flags false turns both off, so the flags can be cleared through
        // this path.
        Constants.AD_CONFIG = "[{\"bottom_ad_enable\":false,\"button_ad_enable\":false,\"button_ad_space\":2}]";
        ConfigFetcher.INSTANCE.fetchAdConfig(RuntimeEnvironment.getApplication());
        assertFalse(Constants.BOTTOM_AD_ENABLE);
        assertFalse(Constants.BUTTON_AD_ENABLE);
    }
}
