/*
 * Checks the launch path: the splash screen opens MainActivity only once its timeout has passed
 * and writes the "SplashScreenAd" preference when it is destroyed. Leaving the splash early
 * cancels the pending start. Picking a photo passes its URI and size on to the effect screen, and
 * a cancelled pick stays on the main screen. setUp fixes the timeout at 7000 ms.
 */
package com.velrinix.sketchphotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Util.Constants;
import Util.Preferences;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Before
    public void setUp() {
        Constants.SPLASH_SCREEN_TIMEOUT = 7000;
    }

    @Test
    public void splashOpensMainActivityAfterItsTimeout() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        SplashScreen splash = controller.get();
        assertNotNull(splash.findViewById(R.id.spin_kit));

        // At 6800 ms nothing has started yet, and the preference key does not exist.
        ShadowLooper.idleMainLooper(Constants.SPLASH_SCREEN_TIMEOUT - 200, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(Preferences.getInstance().isKeyExist("SplashScreenAd"));

        // Another 300 ms brings the time to 7100, past 7000. MainActivity is started and the
        // splash finishes itself.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The key exists only after destroy, so destroying the splash is what writes it.
        controller.destroy();
        assertTrue(Preferences.getInstance().isKeyExist("SplashScreenAd"));
    }

    @Test
    public void leavingTheSplashBeforeItsTimeoutOpensNothingLater() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Leaving at 1000 ms and destroying the splash must cancel its timer, so idling past the
        // timeout starts nothing.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();

        ShadowLooper.idleMainLooper(Constants.SPLASH_SCREEN_TIMEOUT, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void pickedPhotoOpensTheEffectScreenWithItsPathAndSize() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Photos.insert supplies a real 640x480 image, so the bounds decode in MainActivity gets
        // those numbers.
        Uri photo = Photos.insert(main, 640, 480);

        main.findViewById(R.id.pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

        Intent second = shadowOf(main).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), second.getComponent().getClassName());
        assertEquals(photo.toString(), second.getStringExtra("imagepath"));
        assertEquals(640, Constants.ORIGINAL_IMAGE_WIDTH);
        assertEquals(480, Constants.ORIGINAL_IMAGE_HEIGHT);
    }

    @Test
    public void cancelledPickStaysOnTheMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // Clearing removes the picker intent, so the check below sees only activities started
        // after the cancelled result.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);

        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }
}
