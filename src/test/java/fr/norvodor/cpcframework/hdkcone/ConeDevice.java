package fr.norvodor.cpcframework.hdkcone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The cone's side in tests: its power service, which the library asks by intent, and what is
 * plugged on its USB ports.
 */
public final class ConeDevice {
    private static int sUsbAddress = 1;

    private ConeDevice() {
    }

    /**
     * Takes the requests that reached the cone power service since the last call
     *
     * @return each request as "KEY=value", in order
     */
    public static List<String> requests(Context context) {
        List<String> requests = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf((Application) context).getNextStartedService()) != null) {
            assertEquals(new ComponentName("fr.norvodor.service.cone", "fr.norvodor.service.powermgmt.Cone"),
                    intent.getComponent());
            assertEquals("fr.norvodor.intent.powermanagementrequest", intent.getAction());
            for (String key : intent.getExtras().keySet()) {
                requests.add(key + "=" + intent.getExtras().get(key));
            }
        }
        return requests;
    }

    /**
     * Takes the requests as {@link #requests} does and applies them to the lines, as the cone
     * power service does
     */
    public static List<String> serve(Context context) {
        List<String> requests = requests(context);
        for (String request : requests) {
            String key = request.substring(0, request.indexOf('='));
            boolean value = Boolean.parseBoolean(request.substring(key.length() + 1));
            int pin = key.charAt(key.length() - 1) - '0';
            if (key.startsWith("EXTERNAL_USB_GPIO_")) {
                assertEquals(fr.norvodor.sdk.utils.core.CpcResult.RESULT.OK, UsbGpioExpansionPort.setPin(context, (byte) (1 << (pin - 1)), value));
            } else if (key.startsWith("EXTERNAL_GPIO_")) {
                assertEquals(ExpansionPort.ERROR_OK, ExpansionPort.setPin(context, pin, value));
            } else if (key.equals("SCAN_POWER")) {
                Barcode.setScanPower(context, value);
            } else if (key.equals("SCAN_TRIGGER")) {
                Barcode.setScanTrigger(context, value);
            }
        }
        return requests;
    }

    /**
     * Plugs a USB device
     */
    public static UsbDevice plugUsb(Context context, int vendorId, int productId, String productName,
                                    boolean permitted) {
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/" + (sUsbAddress++), vendorId,
                productId, 0, 0, 0, "maker", productName, "1.0", new UsbConfiguration[0], "serial",
                false, false, false, false, false).build(new IUsbSerialReader.Stub() {
            @Override
            public String getSerial(String packageName) {
                return "serial";
            }
        });
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE))
                .addOrUpdateUsbDevice(device, permitted);
        return device;
    }
}
