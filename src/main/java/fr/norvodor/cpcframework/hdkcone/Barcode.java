/*
 * Drives the barcode scanner's power, trigger and wakeup lines through native GPIO calls, reads
 * its good-read input, and can forward requests to a separate service through
 * IntentSenderInternal. Each line has a deprecated setter returning ERROR_OK or ERROR_FAIL. Each
 * also has a Context setter that records the requested state in CpcPrefs, and a getter that reads
 * that recorded state rather than the hardware. The native library is loaded when the class
 * initialises, before any native method can run.
 */
package fr.norvodor.cpcframework.hdkcone;

import android.content.Context;
import android.util.Log;

import fr.norvodor.sdk.utils.core.CpcResult;
import fr.norvodor.sdk.utils.helpers.CpcPrefs;

public class Barcode {
    /**
     * Passed to CpcPrefs together with the per-line key below to identify each stored line state,
     * as well as being the log tag.
     */
    private static final String TAG = "BarcodeCone";
    private static final boolean debug = false;
    private static final String PIN_SCAN = "scan";
    private static final String PIN_TRIGGER = "trigger";
    private static final String PIN_WAKEUP = "wakeup";

    public static final int ERROR_OK = 0;
    public static final int ERROR_FAIL = -1;
    public static final int ERROR_WRONG_PARAMETER = -2;

    static {
        System.loadLibrary("hdkcone");
    }

    @Deprecated
    public static int setScanPower(boolean value) {
        int ret = -1, result = 0;

        Log.v(TAG, "Set Scan Power " + Boolean.toString(value));
        // Power is driven at the same level as the request: true writes 1 and false writes 0.
        result = setScanPowerGPIO(value ? 1 : 0);
        if (result == ERROR_OK) {
            ret = ERROR_OK;
        } else {
            ret = ERROR_FAIL;
        }
        return ret;
    }

    public static CpcResult.RESULT setScanPower(Context ctx, boolean value) {
        int result = -1;
        CpcResult.RESULT ret = CpcResult.RESULT.ERROR;

        Log.v(TAG, "Set Scan Power " + Boolean.toString(value));
        // Only a native result of 0 counts as success. The preference is written only then, and
        // its result becomes the return value, so a failed GPIO write leaves the stored state
        // untouched.
        result = setScanPowerGPIO(value ? 1 : 0);
        if (result == ERROR_OK) {
            CpcPrefs prefs = new CpcPrefs(ctx);
            ret = prefs.setPowerState(TAG, PIN_SCAN, value ? 1 : 0);
        } else {
            ret = CpcResult.RESULT.ERROR;
        }
        return ret;
    }

    public static boolean getScanPower(Context context) {
        int ret = -1;
        CpcPrefs prefs = new CpcPrefs(context);

        // -1 means no state has been stored yet. The getter then powers the scanner off through
        // the Context setter, so both the hardware and the preference hold off, and it reports
        // false.
        ret = prefs.getPowerState(TAG, PIN_SCAN);
        if (ret == -1) {
            //no value in prefs, set false
            ret = 0;
            setScanPower(context, false);
        }
        return ret == 1;
    }

    public static void sendIntentScanPower(Context context, boolean scanPower) {
        IntentSenderInternal.sendIntent(context, "SCAN_POWER", scanPower);
    }

    @Deprecated
    public static int setScanTrigger(boolean value) {
        int ret = -1, result = 0;

        // The trigger level is inverted: true writes 0 to the GPIO and false writes 1.
        result = setScanTriggerGPIO(value ? 0 : 1);

        if (result == ERROR_OK) {
            ret = ERROR_OK;
        } else {
            ret = ERROR_FAIL;
        }
        return ret;
    }

    public static CpcResult.RESULT setScanTrigger(Context context, boolean value) {
        int result = -1;
        CpcResult.RESULT ret = CpcResult.RESULT.ERROR;

        // Same inversion as the deprecated setter, but the preference still stores 1 for true and
        // 0 for false, so getScanTrigger returns the requested value rather than the pin level.
        result = setScanTriggerGPIO(value ? 0 : 1);

        if (result == ERROR_OK) {
            CpcPrefs prefs = new CpcPrefs(context);
            ret = prefs.setPowerState(TAG, PIN_TRIGGER, value ? 1 : 0);
        } else {
            ret = CpcResult.RESULT.ERROR;
        }
        return ret;
    }

    public static boolean getScanTrigger(Context context) {
        int ret = -1;
        CpcPrefs prefs = new CpcPrefs(context);

        ret = prefs.getPowerState(TAG, PIN_TRIGGER);
        if (ret == -1) {
            // no value in prefs, set false
            ret = 0;
            // Driving the trigger off here writes 1 to the pin, because of the inversion in the
            // setter.
            setScanTrigger(context, false);
        }
        return ret == 1;
    }

    public static void sendIntentScanTrigger(Context context, boolean scanTrigger) {
        IntentSenderInternal.sendIntent(context, "SCAN_TRIGGER", scanTrigger);
    }

    @Deprecated
    public static int setScanWakeup(boolean value) {
        int ret = -1, result = 0;

        result = setScanWakeupGPIO(value ? 0 : 1);
        if (result == ERROR_OK) {
            ret = ERROR_OK;
        } else {
            ret = ERROR_FAIL;
        }
        return ret;
    }

    public static CpcResult.RESULT setScanWakeup(Context context, boolean value) {
        int result = -1;
        CpcResult.RESULT ret = CpcResult.RESULT.ERROR;

        // Wakeup is inverted like the trigger: true writes 0 and false writes 1, while the
        // preference stores 1 for true.
        result = setScanWakeupGPIO(value ? 0 : 1);
        if (result == ERROR_OK) {
            CpcPrefs prefs = new CpcPrefs(context);
            ret = prefs.setPowerState(TAG, PIN_WAKEUP, value ? 1 : 0);
        } else {
            ret = CpcResult.RESULT.ERROR;
        }
        return ret;
    }

    public static boolean getScanWakeup(Context context) {
        int ret = -1;
        CpcPrefs prefs = new CpcPrefs(context);

        ret = prefs.getPowerState(TAG, PIN_WAKEUP);
        if (ret == -1) {
            // no value in prefs, set false
            ret = 0;
            setScanWakeup(context, false);
        }

        return ret == 1;
    }

    public static void sendIntentScanWakeup(Context context, boolean scanWakeup) {
        IntentSenderInternal.sendIntent(context, "SCAN_WAKEUP", scanWakeup);
    }

    public static boolean getReadGood() {
        int inputState = -1;

        // A native read of 0 is reported as a good read; any other returned value gives false.
        inputState = getReadGoodGPIO(0);

        return inputState == 0;
    }

    private static native int setScanPowerGPIO(int value);

    private static native int setScanTriggerGPIO(int value);

    private static native int setScanWakeupGPIO(int value);

    private static native int getReadGoodGPIO(int value);
}
