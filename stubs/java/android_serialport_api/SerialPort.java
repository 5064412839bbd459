package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the serial port library (its served builds are Android AARs with Arm-only native
 * code). It opens the device file for reading and writing, a serial device, pseudo-terminal or
 * plain file, and leaves the line settings to the device: the baud rate, flags and flow control
 * are not applied.
 * The modem lines stand as a loopback plug: CTS follows RTS.
 */
public class SerialPort {
    private final FileInputStream mFileInputStream;
    private final FileOutputStream mFileOutputStream;
    private volatile boolean mRts = false;

    /**
     * @throws SecurityException if the device exists but cannot be read and written
     * @throws IOException       if the device cannot be opened
     */
    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        if (device.exists() && (!device.canRead() || !device.canWrite())) {
            throw new SecurityException("No read/write access to " + device);
        }
        mFileInputStream = new FileInputStream(device);
        try {
            mFileOutputStream = new FileOutputStream(device);
        } catch (IOException e) {
            mFileInputStream.close();
            throw e;
        }
    }

    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    public void close() {
        try {
            mFileInputStream.close();
            mFileOutputStream.close();
        } catch (IOException ignore) {
            // Nothing more to release
        }
    }

    public void setRts(boolean rtsOn) {
        mRts = rtsOn;
    }

    public boolean getCts() {
        return mRts;
    }

    public void setXonXoff(boolean enabled) {
    }

    public void setHardwareFlowControl(boolean enabled) {
    }
}
