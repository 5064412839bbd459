package fr.norvodor.sdk.utils.helpers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;

import fr.norvodor.sdk.utils.core.CpcResult;

/**
 * Stand-in for the maker's SDK helper: USB devices through Android's UsbManager. Timeouts are in
 * tenths of a second.
 */
public class CpcUsb {
    /**
     * Action of the USB permission answer, with UsbManager.EXTRA_DEVICE and
     * UsbManager.EXTRA_PERMISSION_GRANTED
     */
    public static final String ACTION_USB_PERMISSION = "fr.norvodor.sdk.utils.USB_PERMISSION";

    /**
     * One timeout unit, in milliseconds
     */
    private static final long TIMEOUT_UNIT_MS = 100;

    /**
     * Register a receiver for the USB permission answer that {@link #getUsbAuthorization} asks for
     */
    public static void registerUsbReceiver(Context context, BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(ACTION_USB_PERMISSION));
    }

    private static UsbManager getUsbManager(Context context) {
        return (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    private static UsbDevice findDevice(Context context, int pid, int vid) {
        for (UsbDevice device : getUsbManager(context).getDeviceList().values()) {
            if ((device.getProductId() == pid) && (device.getVendorId() == vid)) {
                return device;
            }
        }
        return null;
    }

    /**
     * @return true if a device of this product and vendor is attached now
     */
    public static boolean isPidConnected(Context context, int pid, int vid) {
        return findDevice(context, pid, vid) != null;
    }

    /**
     * @return the number of attached devices of this vendor and product
     */
    public static int countDevice(Context context, int vid, int pid) {
        int count = 0;
        for (UsbDevice device : getUsbManager(context).getDeviceList().values()) {
            if ((device.getProductId() == pid) && (device.getVendorId() == vid)) {
                count++;
            }
        }
        return count;
    }

    /**
     * @return one line per attached device: its name, vendor and product ids
     */
    public static String getUsbDeviceListLog(Context context) {
        StringBuilder sb = new StringBuilder("USB devices :");
        for (UsbDevice device : getUsbManager(context).getDeviceList().values()) {
            sb.append(String.format("\n%s %04x:%04x", device.getDeviceName(), device.getVendorId(),
                    device.getProductId()));
        }
        return sb.toString();
    }

    /**
     * Wait for the device to be attached, then ask for the permission to use it. The answer comes
     * as a broadcast to the receiver of {@link #registerUsbReceiver}; when permission is already
     * held, it is sent at once.
     *
     * @param permissionIntent intent the answer is sent with, null for the broadcast above
     * @param timeout          time to wait for the device, in tenths of a second
     * @return OK when the request is under way, NOT_CONNECTED if the device did not come
     */
    public static CpcResult.RESULT getUsbAuthorization(Context context, int pid, int vid,
                                                       PendingIntent permissionIntent, int timeout) {
        UsbDevice device = findDevice(context, pid, vid);
        for (int waited = 0; (device == null) && (waited < timeout); waited++) {
            SystemClock.sleep(TIMEOUT_UNIT_MS);
            device = findDevice(context, pid, vid);
        }
        if (device == null) {
            return CpcResult.RESULT.NOT_CONNECTED;
        }

        if (permissionIntent == null) {
            permissionIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()),
                    PendingIntent.FLAG_MUTABLE);
        }
        UsbManager usbManager = getUsbManager(context);
        if (usbManager.hasPermission(device)) {
            Intent answer = new Intent()
                    .putExtra(UsbManager.EXTRA_DEVICE, device)
                    .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true);
            try {
                permissionIntent.send(context, 0, answer);
            } catch (PendingIntent.CanceledException e) {
                return CpcResult.RESULT.ERROR;
            }
        } else {
            usbManager.requestPermission(device, permissionIntent);
        }
        return CpcResult.RESULT.OK;
    }

    /**
     * Wait for the device to be detached
     *
     * @param timeout time to wait, in tenths of a second
     * @return OK once the device is gone, TIMEOUT if it is still there
     */
    public static CpcResult.RESULT waitingForDeviceDisconnected(Context context, int pid, int vid,
                                                                int timeout) {
        for (int waited = 0; isPidConnected(context, pid, vid); waited++) {
            if (waited >= timeout) {
                return CpcResult.RESULT.TIMEOUT;
            }
            SystemClock.sleep(TIMEOUT_UNIT_MS);
        }
        return CpcResult.RESULT.OK;
    }
}
