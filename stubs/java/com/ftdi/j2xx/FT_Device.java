package com.ftdi.j2xx;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for an FTDI chip opened through FTDI's D2XX library (a device): it keeps the bit mode
 * written to it while it stays attached, and reads it back.
 */
public class FT_Device {
    /**
     * Bit mode of each attached chip, by USB device name
     */
    private static final Map<String, Byte> sBitModes = new HashMap<>();

    private final String mDeviceName;
    private boolean mIsOpen = true;

    FT_Device(String deviceName) {
        mDeviceName = deviceName;
    }

    static synchronized void forgetAllBut(Collection<String> attachedDeviceNames) {
        sBitModes.keySet().retainAll(attachedDeviceNames);
    }

    public byte getBitMode() {
        synchronized (FT_Device.class) {
            Byte mode = sBitModes.get(mDeviceName);
            return (mode == null) ? 0 : mode;
        }
    }

    /**
     * @return false once the device is closed
     */
    public boolean setBitMode(byte mask, byte bitMode) {
        synchronized (FT_Device.class) {
            if (!mIsOpen) {
                return false;
            }
            sBitModes.put(mDeviceName, mask);
            return true;
        }
    }

    public void close() {
        mIsOpen = false;
    }
}
