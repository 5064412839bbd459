/*
 * Disables or re-enables the touch screen through a native call and records the outcome in
 * CpcPrefs, or forwards the request as a service intent.
 */
package fr.norvodor.cpcframework.hdkcone;

import android.content.Context;

import fr.norvodor.sdk.utils.helpers.CpcPrefs;

public class TouchScreen {
    public static final String TAG = "TouchScreen";

    static {
        System.loadLibrary("hdkcone");
    }

    public static void disable(Context context, boolean disabled) {
        CpcPrefs prefs = new CpcPrefs(context);
        // With no stored value, the screen counts as disabled, so a first call with true makes no
        // native call while false calls disable(0). The preference changes only when the native
        // call returns 0.
        boolean state = prefs.getBoolean("TOUCH_SCREEN_DISABLE", true);
        if (state != disabled) {
            int ret = disable(disabled ? 1 : 0);
            if (ret == 0) {
                prefs.putBoolean("TOUCH_SCREEN_DISABLE", disabled);
            }
        }

    }

    private static native int disable(int disable);

    public static void sendIntentDisabled(Context context, boolean disabled) {
        IntentSenderInternal.sendIntent(context, "TOUCH_SCREEN_DISABLE", disabled);
    }
}
