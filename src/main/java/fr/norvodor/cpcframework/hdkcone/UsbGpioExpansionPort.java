/*
 * Drives four GPIO lines on a USB expansion port through the FTDI D2xx driver in CBUS bit-bang
 * mode. Each public static call builds a short-lived instance, opens the first listed device whose
 * description contains the expansion-port marker, does one bit-mode read or write, and closes it
 * again. A persisted "initialized" flag in CpcPrefs makes setPin and getPin run init first
 * whenever onPowerOff has cleared it. setPin also stores each pin's requested level in CpcPrefs,
 * and getPinState reads that stored level back without touching the hardware.
 */
package fr.norvodor.cpcframework.hdkcone;

import android.content.Context;
import android.util.Log;

import com.ftdi.j2xx.D2xxManager;
import com.ftdi.j2xx.FT_Device;

import fr.norvodor.sdk.utils.core.CpcResult.RESULT;
import fr.norvodor.sdk.utils.helpers.CpcPrefs;

import java.io.IOException;

public class UsbGpioExpansionPort {

    private static final String FTDI_DEVICE_DESCRIPTION_EXPANSION_PORT = "FT201";
    private static final String TAG = "UsbGpioExpansionPort";

    /**
     * Single-bit masks for the low nibble of the bit-mode byte; setGpio and getGpio accept only
     * these exact values, so a combined mask such as 3 returns INVALID_PARAM.
     */
    public static final byte GPIO_1 = 1;
    public static final byte GPIO_2 = 2;
    public static final byte GPIO_3 = 4;
    public static final byte GPIO_4 = 8;


    /**
     * A true state sets the pin's bit in the mask and false clears it, so PIN_DOWN sets the bit
     * and PIN_UP clears it.
     */
    public static final boolean PIN_UP = false;
    public static final boolean PIN_DOWN = true;

    public static final String USB_INTENT_FILTER = "com.ftdi.j2xx";

    /**
     * Shared by every instance; only the first constructor call stores a context, and later
     * contexts passed in are ignored here.
     */
    private static Context sContext = null;
    private static CpcPrefs sPrefs = null;

    private D2xxManager.FtDeviceInfoListNode[] mDeviceList = null;
    private D2xxManager mFtD2xx = null;
    private FT_Device mFtDevice = null;

    /**
     * The starting value is never written out, because each setGpio call first overwrites it with
     * the device's current bit mode.
     */
    private short gpioState = 0x00F0;
    private boolean isOpen = false;


    private UsbGpioExpansionPort(Context ctx) {
        if (sContext == null)
            sContext = ctx;
        if (sPrefs == null) {
            sPrefs = new CpcPrefs(ctx);
        }
    }

    /**
     * Synchronized and lazily creating the prefs so the flag can be read or written before any
     * instance exists.
     */
    private synchronized static void setInitialized(Context ctx, boolean b) {
        if (sPrefs == null) {
            sPrefs = new CpcPrefs(ctx);
        }
        sPrefs.putBoolean("hdk.usb.gpio.initialized", b);
    }

    private synchronized static boolean getInitialized(Context ctx) {
        if (sPrefs == null) {
            sPrefs = new CpcPrefs(ctx);
        }
        return sPrefs.getBoolean("hdk.usb.gpio.initialized", false);
    }

    /**
     * Enumerates FTDI devices after enabling the permission request, picks the first one whose
     * description contains the marker, and opens it by that description. Returns ALREADY_OPENED on
     * a second call, NO_READER_AVAILABLE when nothing matches, OPEN_FAIL when the driver returns
     * no device, and ERROR when the driver throws.
     */
    private RESULT open() {
        RESULT res = RESULT.ERROR;
        String name = "";
        int devCount = 0;


        if (isOpen) {
            res = RESULT.ALREADY_OPENED;
        } else {
            try {
                mFtD2xx = D2xxManager.getInstance(sContext);
                mFtD2xx.setRequestPermission(true);
                devCount = mFtD2xx.createDeviceInfoList(sContext);
                mDeviceList = new D2xxManager.FtDeviceInfoListNode[devCount];
                mFtD2xx.getDeviceInfoList(devCount, mDeviceList);

                for (int i = 0; i < devCount; i++) {
                    if (mDeviceList[i].description != null) {
                        if (mDeviceList[i].description.contains(FTDI_DEVICE_DESCRIPTION_EXPANSION_PORT)) {
                            name = mDeviceList[i].description;
                            break;
                        }
                    }
                }

                // The name is still empty only when no listed device matched the marker.
                if (name.compareTo("") == 0) {
                    res = RESULT.NO_READER_AVAILABLE;
                } else {
                    mFtDevice = mFtD2xx.openByDescription(sContext, name);
                    if (mFtDevice == null) {
                        res = RESULT.OPEN_FAIL;
                    } else {
                        isOpen = true;
                        res = RESULT.OK;
                    }
                }
            } catch (D2xxManager.D2xxException ex) {
                Log.d(TAG, "FtdiSerialCommunication : END ERROR : getInstance");
                res = RESULT.ERROR;
            }
        }
        return res;
    }

    /**
     * Same read-modify-write as the context overload below, but it does not record the new level
     * in the preferences.
     */
    @Deprecated
    private RESULT setGpio(byte gpioNumber, boolean state) {
        RESULT res = RESULT.OK;
        if ((gpioNumber == GPIO_1)
                || (gpioNumber == GPIO_2)
                || (gpioNumber == GPIO_3)
                || (gpioNumber == GPIO_4)) {
            gpioState = mFtDevice.getBitMode();

            if (state) {
                gpioState |= gpioNumber;
            } else {
                gpioState &= ~gpioNumber;
            }

            // 32 selects the CBUS bit-bang mode
            if (mFtDevice.setBitMode((byte) gpioState, (byte) 32)) {
                res = RESULT.OK;
            } else {
                res = RESULT.ERROR;
            }

        } else {
            res = RESULT.INVALID_PARAM;
        }

        return res;
    }

    private RESULT setGpio(Context context, byte gpioNumber, boolean state) {
        RESULT res = RESULT.OK;
        if ((gpioNumber == GPIO_1)
                || (gpioNumber == GPIO_2)
                || (gpioNumber == GPIO_3)
                || (gpioNumber == GPIO_4)) {
            // Starting from the live mode keeps the other pins as they are; for example 0xF5 with
            // GPIO_3 cleared gives 0xF5 & ~4 = 0xF1, and setting GPIO_2 on that gives 0xF3.
            gpioState = mFtDevice.getBitMode();

            if (state) {
                gpioState |= gpioNumber;
            } else {
                gpioState &= ~gpioNumber;
            }

            // Only after the device accepts the mask is the level saved, as 1 or 0, under this
            // class's key and the pin's number as text (for example "4" for GPIO_3); the save
            // result becomes the return value.
            if (mFtDevice.setBitMode((byte) gpioState, (byte) 32)) {
                CpcPrefs prefs = new CpcPrefs(context);
                res = prefs.setPowerState("UsbGpioExpansionPort", String.valueOf(gpioNumber), state ? 1 : 0);
            } else {
                res = RESULT.ERROR;
            }

        } else {
            res = RESULT.INVALID_PARAM;
        }

        return res;
    }

    /**
     * Reports true when the pin's bit is set in the live bit mode; the caller must pass a non-null
     * array, which getPin checks.
     */
    private RESULT getGpio(byte gpioNumber, boolean[] state) {
        RESULT res;
        if (state.length < 1) {
            res = RESULT.INVALID_PARAM;
        } else if ((gpioNumber == GPIO_1)
                || (gpioNumber == GPIO_2)
                || (gpioNumber == GPIO_3)
                || (gpioNumber == GPIO_4)) {
            if ((mFtDevice.getBitMode() & gpioNumber) == gpioNumber) {
                state[0] = true;
            } else {
                state[0] = false;
            }
            res = RESULT.OK;
        } else {
            res = RESULT.INVALID_PARAM;
        }

        return res;
    }

    private byte getBitMode() {
        return mFtDevice.getBitMode();
    }

    /**
     * The boolean returned by the driver is discarded, so callers cannot tell whether the write
     * succeeded.
     */
    private void setBitMode(byte mask) {
        mFtDevice.setBitMode(mask, (byte) 32);
    }

    /**
     * Does nothing if open never succeeded; otherwise it releases the device and turns off the
     * permission request that open enabled.
     */
    private void close() {
        if (isOpen) {
            mFtDevice.close();
            mFtD2xx.setRequestPermission(false);
        }
    }

    /**
     * Clearing the flag makes the next setPin or getPin rerun init, which rewrites the full 0xFF
     * mask.
     */
    public static void onPowerOff(Context ctx) {
        setInitialized(ctx, false);
    }

    /**
     * Runs init if needed, then opens, writes the pin and closes; if open fails, its error code is
     * returned and nothing is written or saved.
     */
    public static RESULT setPin(Context appContext, byte pinNumber, boolean state) {
        RESULT res = RESULT.ERROR;

        if (!getInitialized(appContext)) {
            init(appContext);
        }

        UsbGpioExpansionPort usbGpioDevice = new UsbGpioExpansionPort(appContext);
        res = usbGpioDevice.open();
        if (res == RESULT.OK) {
            res = usbGpioDevice.setGpio(appContext, pinNumber, state);
            usbGpioDevice.close();
        }
        return res;
    }

    public static RESULT getPin(Context appContext, byte pinNumber, boolean[] state) {
        RESULT res = RESULT.ERROR;

        if (!getInitialized(appContext)) {
            init(appContext);
        }

        // Checked before opening, so a bad array never causes a USB access.
        if ((state == null) || (state.length < 1)) {
            res = RESULT.INVALID_PARAM;
        } else {
            UsbGpioExpansionPort usbGpioDevice = new UsbGpioExpansionPort(appContext);
            res = usbGpioDevice.open();
            if (res == RESULT.OK) {
                res = usbGpioDevice.getGpio(pinNumber, state);
                usbGpioDevice.close();
            }
        }
        return res;
    }

    /**
     * Reads only the saved level: -1, which is treated like 1, gives true, and any other stored
     * value gives false.
     */
    public static boolean getPinState(Context context, byte pinNumber) {
        CpcPrefs prefs = new CpcPrefs(context);
        int ret = prefs.getPowerState("UsbGpioExpansionPort", String.valueOf(pinNumber));
        boolean bret;
        if (ret == -1) {
            bret = true;
        } else if (ret == 1) {
            bret = true;
        } else {
            bret = false;
        }
        return bret;
    }

    /**
     * Writes 0xFF, setting every bit including all four pin bits, and sets the flag only when open
     * succeeded, so a failed attempt is retried on the next call. When the flag is already set it
     * only logs and returns OK.
     */
    public static RESULT init(Context appContext) {
        RESULT res = RESULT.OK;

        if (!getInitialized(appContext)) {
            UsbGpioExpansionPort usbGpioDevice = new UsbGpioExpansionPort(appContext);
            res = usbGpioDevice.open();
            if (res == RESULT.OK) {
                usbGpioDevice.setBitMode((byte) 0xFF);
                setInitialized(appContext, true);
                usbGpioDevice.close();
            }
        } else {
            Log.d(TAG, "Expansion port is already initialized");
        }

        return res;
    }

    /**
     * Reads or writes the whole mask in one open and close cycle, throwing IOException when open
     * fails; neither method checks or sets the initialized flag.
     */
    private static byte getPort(Context appContext) throws IOException {
        RESULT res = RESULT.ERROR;

        UsbGpioExpansionPort usbGpioDevice = new UsbGpioExpansionPort(appContext);
        res = usbGpioDevice.open();
        if (res != RESULT.OK) {
            throw new IOException();
        }

        byte port = usbGpioDevice.getBitMode();
        usbGpioDevice.close();

        return port;
    }

    private static void setPort(Context appContext, byte port) throws IOException {
        RESULT res = RESULT.ERROR;

        UsbGpioExpansionPort usbGpioDevice = new UsbGpioExpansionPort(appContext);
        res = usbGpioDevice.open();
        if (res != RESULT.OK) {
            throw new IOException();
        }

        usbGpioDevice.setBitMode(port);
        usbGpioDevice.close();
    }

    /**
     * Each of these helpers forwards a pin level to IntentSenderInternal under a fixed per-pin key
     * and does not access the USB device.
     */
    public static void sendIntentUsbGpio1(Context context, boolean externalGpio1) {
        IntentSenderInternal.sendIntent(context, "EXTERNAL_USB_GPIO_1", externalGpio1);
    }

    public static void sendIntentUsbGpio2(Context context, boolean externalGpio2) {
        IntentSenderInternal.sendIntent(context, "EXTERNAL_USB_GPIO_2", externalGpio2);
    }

    public static void sendIntentUsbGpio3(Context context, boolean externalGpio3) {
        IntentSenderInternal.sendIntent(context, "EXTERNAL_USB_GPIO_3", externalGpio3);
    }

    public static void sendIntentUsbGpio4(Context context, boolean externalGpio4) {
        IntentSenderInternal.sendIntent(context, "EXTERNAL_USB_GPIO_4", externalGpio4);
    }
}
