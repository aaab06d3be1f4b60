/*
 * Tests MyApplication's app open ad manager. A load starts only when none is in flight or cached.
 * showAdIfAvailable runs the completion listener after dismissal, or at once when there is no ad,
 * and then reloads. An ad expires after four hours, which is checked by setting the private
 * loadTime through reflection. setUp clears SPLASH_APP_OPEN_SHOWN and counts the listener's loaded
 * and shown calls.
 */
package com.velrinix.sketchphotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Listener.InAppAdListener;
import Util.Constants;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MyApplicationTest {

    private MyApplication app;
    private Activity activity;
    private int loaded;
    private int shown;
    private int completed;

    @Before
    public void setUp() {
        Constants.SPLASH_APP_OPEN_SHOWN = false;
        app = (MyApplication) RuntimeEnvironment.getApplication();
        app.setInAppAdListener(new InAppAdListener() {
            @Override
            public void OnAdLoaded() {
                loaded++;
            }

            @Override
            public void OnAdShowListener() {
                shown++;
            }
        });
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void loadAdLoadsOnceAndShowAdIfAvailableShowsItThenReloads() {
        // The second call comes while the first is loading and the third after the ad is cached,
        // so only one load runs and OnAdLoaded fires once.
        app.loadAd(activity);
        app.loadAd(activity);
        ShadowLooper.idleMainLooper();
        app.loadAd(activity);
        ShadowLooper.idleMainLooper();
        assertEquals(1, loaded);
        assertTrue(app.appOpenAdManager.isAdAvailable());

        // With the splash flag set, completion waits for dismissal, which happens during idling.
        // The reload that follows does not call OnAdLoaded again.
        Constants.SPLASH_APP_OPEN_SHOWN = true;
        app.showAdIfAvailable(activity, () -> completed++);
        assertEquals(0, completed);
        ShadowLooper.idleMainLooper();
        assertEquals(1, shown);
        assertEquals(1, completed);
        assertTrue("reloaded after dismissal", app.appOpenAdManager.isAdAvailable());
        assertEquals("not told once the splash ad was shown", 1, loaded);
    }

    @Test
    public void withNoAdTheListenerCompletesAtOnceAndALoadStarts() {
        // With nothing cached, completion runs synchronously, nothing is shown, and a load starts
        // that finishes on idle.
        app.showAdIfAvailable(activity, () -> completed++);
        assertEquals(1, completed);
        assertEquals(0, shown);
        ShadowLooper.idleMainLooper();
        assertTrue(app.appOpenAdManager.isAdAvailable());
        assertEquals(1, loaded);
    }

    @Test
    public void anAdFourHoursOldHasExpired() throws Exception {
        app.loadAd(activity);
        ShadowLooper.idleMainLooper();
        Field loadTime = MyApplication.AppOpenAdManager.class.getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        // 4 * 3,600,000 = 14,400,000 ms. An ad loaded one minute short of that is still available;
        // one loaded exactly four hours ago is not.
        long fourHours = 4 * 3600_000L;
        loadTime.setLong(app.appOpenAdManager, System.currentTimeMillis() - fourHours + 60_000);
        assertTrue(app.appOpenAdManager.isAdAvailable());
        loadTime.setLong(app.appOpenAdManager, System.currentTimeMillis() - fourHours);
        assertFalse(app.appOpenAdManager.isAdAvailable());
    }
}
