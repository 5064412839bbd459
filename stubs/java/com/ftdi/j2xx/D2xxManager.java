package com.ftdi.j2xx;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for FTDI's D2XX library (not served by a registry here): lists the FTDI devices
 * (vendor 0x0403) that Android's UsbManager has attached, with their product name as description,
 * and opens one by description.
 */
public class D2xxManager {
    private static final int FTDI_VENDOR_ID = 0x0403;
    private static D2xxManager sInstance = null;

    private final List<UsbDevice> mDevices = new ArrayList<>();

    public static class D2xxException extends IOException {
        public D2xxException(String msg) {
            super(msg);
        }
    }

    public static class FtDeviceInfoListNode {
        public String description;
    }

    private D2xxManager() {
    }

    public static synchronized D2xxManager getInstance(Context context) throws D2xxException {
        if (sInstance == null) {
            sInstance = new D2xxManager();
        }
        return sInstance;
    }

    /**
     * The stand-in opens attached devices without asking for USB permission, so the flag changes
     * nothing here.
     */
    public void setRequestPermission(boolean requestPermission) {
    }

    private static List<UsbDevice> attachedDevices(Context context) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        List<UsbDevice> devices = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (device.getVendorId() == FTDI_VENDOR_ID) {
                devices.add(device);
            }
        }
        return devices;
    }

    /**
     * @return the number of FTDI devices attached now
     */
    public synchronized int createDeviceInfoList(Context context) {
        mDevices.clear();
        mDevices.addAll(attachedDevices(context));
        List<String> names = new ArrayList<>();
        for (UsbDevice device : mDevices) {
            names.add(device.getDeviceName());
        }
        FT_Device.forgetAllBut(names);
        return mDevices.size();
    }

    /**
     * Fill the list with the devices found by the last createDeviceInfoList
     *
     * @return the number of entries filled
     */
    public synchronized int getDeviceInfoList(int numDevs, FtDeviceInfoListNode[] deviceList) {
        int count = Math.min(numDevs, mDevices.size());
        for (int i = 0; i < count; i++) {
            deviceList[i] = new FtDeviceInfoListNode();
            deviceList[i].description = mDevices.get(i).getProductName();
        }
        return count;
    }

    /**
     * @return the attached device of this description, or null if there is none
     */
    public FT_Device openByDescription(Context context, String description) {
        for (UsbDevice device : attachedDevices(context)) {
            if (description.equals(device.getProductName())) {
                return new FT_Device(device.getDeviceName());
            }
        }
        return null;
    }
}
