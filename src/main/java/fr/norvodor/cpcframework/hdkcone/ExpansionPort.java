/*
 * Controls four external GPIO lines through native calls and can poll input 4 on a background
 * thread, broadcasting each change. The static setters accept only pin numbers 1 to 4 before
 * dispatching to the matching native routine. The Context setter also stores the requested level
 * in CpcPrefs under the pin number, which getPinState reads back instead of the hardware. Polling
 * is per instance: enableInputChangeNotif stores the interval, context and flag under mutex and
 * then starts or joins the thread, whose loop reads input 4 under the same lock and compares it
 * with the last seen value.
 */
package fr.norvodor.cpcframework.hdkcone;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import fr.norvodor.sdk.utils.helpers.CpcPrefs;

public class ExpansionPort {
    private static final String TAG = "ExpansionPort";

    /***********************************************************************************************
     * CONSTANTS
     **********************************************************************************************/
    /**
     * General error codes
     */
    public final static int ERROR_OK = 0;
    public final static int ERROR_FAIL = -1;
    public final static int ERROR_WRONG_PARAMETER = -2;

    /** External GPIO */
    public final static int EXTERNAL_GPIO_1 = 1;
    public final static int EXTERNAL_GPIO_2 = 2;
    public final static int EXTERNAL_GPIO_3 = 3;
    public final static int EXTERNAL_GPIO_4 = 4;

    /** Gpio value */
    public final static int PIN_DOWN = 0;
    public final static int PIN_UP = 1;

    static {
        System.loadLibrary("hdkcone");
    }

    /***********************************************************************************************
     * ATTRIBUTES
     **********************************************************************************************/
    private int mRefreshTime = 500;
    /**
     * Last seen level per pin, indexed by pin number minus one. It starts at 0, so a first read of
     * any nonzero level counts as a change; only index 3 is updated by the poller.
     */
    private int[] mInputVal = new int[4];
    /**
     * Loop condition of the polling thread; once it is cleared, the thread ends after its current
     * sleep.
     */
    private boolean pollingEnabled = false;
    private Object mutex = new Object();
    private Context mNotifCtx = null;
    private Thread mPollingThread = null;

    /***********************************************************************************************
     * METHODS
     **********************************************************************************************/
    @Deprecated
    public static int setPin(int gpio, boolean newVal) {
        int ret = 0, val = 0;

        // Pin numbers outside 1..4 return ERROR_WRONG_PARAMETER without any native call.
        if (gpio > EXTERNAL_GPIO_4 || gpio < EXTERNAL_GPIO_1) {
            return ERROR_WRONG_PARAMETER;
        }
        val = (newVal) ? 1 : 0;

        if (gpio == EXTERNAL_GPIO_1) {
            ret = setExternalGPIOCout1(val);
        } else if (gpio == EXTERNAL_GPIO_2) {
            ret = setExternalGPIOCout2(val);
        } else if (gpio == EXTERNAL_GPIO_3) {
            ret = setExternalGPIOCout3(val);
        } else if (gpio == EXTERNAL_GPIO_4) {
            ret = setExternalGPIOCout4(val);
        }
        // Any nonzero native result is reported as ERROR_FAIL.
        if (ret != 0) {
            ret = ERROR_FAIL;
        } else {
            ret = ERROR_OK;
        }
        return ret;
    }

    public static int setPin(Context context, int gpio, boolean newVal) {
        int ret = 0;

        if (gpio > EXTERNAL_GPIO_4 || gpio < EXTERNAL_GPIO_1) {
            return ERROR_WRONG_PARAMETER;
        }

        if (gpio == EXTERNAL_GPIO_1) {
            ret = setExternalGPIOCout1(newVal ? 1 : 0);
        } else if (gpio == EXTERNAL_GPIO_2) {
            ret = setExternalGPIOCout2(newVal ? 1 : 0);
        } else if (gpio == EXTERNAL_GPIO_3) {
            ret = setExternalGPIOCout3(newVal ? 1 : 0);
        } else if (gpio == EXTERNAL_GPIO_4) {
            ret = setExternalGPIOCout4(newVal ? 1 : 0);
        }
        if (ret != 0) {
            return ERROR_FAIL;
        }

        // Reached only after a successful native write. The pin number is stored as text, for
        // example "3", and the preference outcome does not change the ERROR_OK return.
        CpcPrefs prefs = new CpcPrefs(context);
        prefs.setPowerState(TAG, String.valueOf(gpio), newVal ? 1 : 0);
        return ERROR_OK;
    }

    public static int getPin(int gpio) {
        int ret = -1;
        if (gpio > EXTERNAL_GPIO_4 || gpio < EXTERNAL_GPIO_1) {
            return ERROR_WRONG_PARAMETER;
        }

        // Returns the native reading as is, while an out-of-range pin returns
        // ERROR_WRONG_PARAMETER (-2).
        switch (gpio) {
            case EXTERNAL_GPIO_1:
                ret = getExternalGPIOCinput1();
                break;
            case EXTERNAL_GPIO_2:
                ret = getExternalGPIOCinput2();
                break;
            case EXTERNAL_GPIO_3:
                ret = getExternalGPIOCinput3();
                break;
            case EXTERNAL_GPIO_4:
                ret = getExternalGPIOCinput4();
                break;
        }

        return ret;
    }

    public static int getPinState(Context context, int gpio) {
        int ret;
        CpcPrefs prefs = new CpcPrefs(context);

        // Reads the stored level, not the hardware; -1 means the pin was never set through the
        // Context setter.
        ret = prefs.getPowerState(TAG, String.valueOf(gpio));
        if (ret == -1) {
            Log.w(TAG, "Reading pin state before setting it. Set pin state to 0");
            // no value in prefs, set false
            ret = 0;
            // Unlike Barcode's getters, only the preference is initialised to 0 here, and no
            // native call drives the pin.
            prefs.setPowerState(TAG, String.valueOf(gpio), ret);
        }
        return ret;
    }

    public static void sendIntentGpio1(Context context, boolean externalGpio1) {
        IntentSenderInternal.sendIntent(context, "EXTERNAL_GPIO_1", externalGpio1);
    }

    public static void sendIntentGpio2(Context context, boolean externalGpio2) {
        IntentSenderInternal.sendIntent(context, "EXTERNAL_GPIO_2", externalGpio2);
    }

    public static void sendIntentGpio3(Context context, boolean externalGpio3) {
        IntentSenderInternal.sendIntent(context, "EXTERNAL_GPIO_3", externalGpio3);
    }

    public static void sendIntentGpio4(Context context, boolean externalGpio4) {
        IntentSenderInternal.sendIntent(context, "EXTERNAL_GPIO_4", externalGpio4);
    }

    private static native int setExternalGPIOCout1(int val);

    private static native int setExternalGPIOCout2(int val);

    private static native int setExternalGPIOCout3(int val);

    private static native int setExternalGPIOCout4(int val);

    private static native int getExternalGPIOCinput1();

    private static native int getExternalGPIOCinput2();

    private static native int getExternalGPIOCinput3();

    private static native int getExternalGPIOCinput4();

    /**
     * Sends nothing until enableInputChangeNotif has supplied a context. The broadcast carries the
     * pin number and the raw level read.
     */
    private void sendBroadcastInputStateChange(int pin, int val) {
        if (mNotifCtx != null) {
            Intent i = new Intent("fr.norvodor.broadcast.inputstatechange");
            i.putExtra("EXTERNAL_GPIO", pin);
            i.putExtra("PIN_VAL", val);
            mNotifCtx.sendBroadcast(i);
        }
    }

    public void enableInputChangeNotif(Context ctx, boolean b) {
        enableInputChangeNotif(ctx, b, 500);
    }

    /**
     * Settings are written under mutex, so they cannot change in the middle of a poll iteration's
     * read-compare-broadcast step.
     */
    public void enableInputChangeNotif(Context ctx, boolean b, int refreshTime) {
        synchronized (mutex) {
            mRefreshTime = refreshTime;
            mNotifCtx = ctx;
            pollingEnabled = b;
        }
        // Enabling starts a new thread on each call. Disabling joins the most recently started
        // thread, so the caller blocks until that thread's current sleep ends and it sees the
        // cleared flag; with the default 500 this can take about half a second.
        if (b) {
            mPollingThread = new Thread(mPollingRunnable);
            mPollingThread.start();
        } else {
            if (mPollingThread != null) {
                try {
                    mPollingThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private Runnable mPollingRunnable = new Runnable() {
        @Override
        public void run() {
            while (pollingEnabled) {
                synchronized (mutex) {
                    // Only external input 4 is polled. A changed value is stored and then
                    // broadcast while the lock is still held.
                    int val = ExpansionPort.getExternalGPIOCinput4();
                    if (val != mInputVal[EXTERNAL_GPIO_4 - 1]) {
                        Log.d(TAG,
                                "Input 4 state change old : " + Integer.toString(mInputVal[EXTERNAL_GPIO_4 - 1]) + ", new : "
                                        + Integer.toString(val));
                        mInputVal[EXTERNAL_GPIO_4 - 1] = val;
                        sendBroadcastInputStateChange(EXTERNAL_GPIO_4, val);
                    }
                }
                try {
                    // The sleep happens outside the lock, so configuration calls are not held up
                    // for the whole interval.
                    Thread.sleep(mRefreshTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
