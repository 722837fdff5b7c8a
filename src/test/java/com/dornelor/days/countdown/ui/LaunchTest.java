/*
 * Tests the splash screen and the app's version check at startup. The splash shows the app name
 * and, at 2500 ms, starts MainActivity and finishes itself. MyApp.onCreate compares a "version" in
 * AndroidSdk's extra data with its own version code 12 to set isAppUpdate.
 */
package com.dornelor.days.countdown.ui;

import android.content.Intent;
import android.widget.TextView;

import com.android.client.AndroidSdk;
import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.util.PrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void tearDown() {
        // The extra data is static, so it is reset for the tests that run next.
        AndroidSdk.setExtraData("{}");
    }

    @Test
    public void splashShowsAppName_thenOpensMainAfter2500ms() {
        MainActivityTest.freshContext();
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "guide_flag", false);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals("Countdown", ((TextView) loading.findViewById(R.id.loading_appname)).getText().toString());

        // Nothing has started at 2400 ms; 100 ms more reaches the 2500 ms mark.
        ShadowLooper.idleMainLooper(2400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(loading).getNextStartedActivity());
        assertFalse(loading.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Countdown", ((TextView) main.findViewById(R.id.title_name)).getText().toString());
    }

    @Test
    public void myApp_setsIsAppUpdateOnlyForAHigherVersion() {
        MyApp app = (MyApp) MainActivityTest.freshContext();
        assertEquals(12, app.getVersionCode());
        // Version 99 is above 12, so isAppUpdate becomes true. Extra data with no version leaves
        // the stored true in place.
        AndroidSdk.setExtraData("{\"version\": 99}");
        app.onCreate();
        assertTrue(PrefsUtils.getBoolean(app, "isAppUpdate", false));
        AndroidSdk.setExtraData("{}");
        app.onCreate();
        assertTrue(PrefsUtils.getBoolean(app, "isAppUpdate", false));
        // An equal version writes false. The read uses the default true, so passing proves false
        // was actually stored.
        AndroidSdk.setExtraData("{\"version\": 12}");
        app.onCreate();
        assertFalse(PrefsUtils.getBoolean(app, "isAppUpdate", true));
    }
}
