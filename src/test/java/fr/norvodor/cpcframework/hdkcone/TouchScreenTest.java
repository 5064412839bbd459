/*
 * Checks that TouchScreen.disable stores its flag as TOUCH_SCREEN_DISABLE in CpcPrefs, and that
 * sendIntentDisabled reaches the cone power service as one request.
 */
package fr.norvodor.cpcframework.hdkcone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import fr.norvodor.sdk.utils.helpers.CpcPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TouchScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void disablesAndEnablesTheTouchScreen() {
        CpcPrefs prefs = new CpcPrefs(context);

        TouchScreen.disable(context, false);
        // Each read uses the opposite default, so it passes only if disable wrote the value.
        assertFalse(prefs.getBoolean("TOUCH_SCREEN_DISABLE", true));
        TouchScreen.disable(context, true);
        assertTrue(prefs.getBoolean("TOUCH_SCREEN_DISABLE", false));

        TouchScreen.sendIntentDisabled(context, true);
        assertEquals(Arrays.asList("TOUCH_SCREEN_DISABLE=true"), ConeDevice.requests(context));
    }
}
