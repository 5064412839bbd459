package fr.norvodor.tools.cpcdirectserialcommunication;

import android.os.SystemClock;
import android.util.Log;

import android_serialport_api.SerialPort;
import android_serialport_api.SerialPortFinder;

import fr.norvodor.sdk.utils.core.CpcBytes;
import fr.norvodor.tools.serialcommunication.OnBindServiceListener;
import fr.norvodor.tools.serialcommunication.SerialCommunication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implementation of serial communication for devices with API < 19 (KitKat)
 */

public class DirectSerialCommunication implements SerialCommunication {

    private final static String TAG = "DirectSerial";
    private final boolean DEBUG = true;

    private SerialPort mSerialPort;
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    private boolean mIsOpened = false;

    /**
     * Starts receiving data from reader
     *
     * @param timeout Timeout in milliseconds before considering nothing coming raise an error
     * @param len     Size of buffer
     * @param buf     Buffer to write data in
     * @return -3 on timeout, number of bytes written in buffer otherwise.
     */
    @Override
    public int receiveCom(int timeout, int len, byte[] buf) {
        // Both reads happen back to back, so the check below only fires for a negative timeout,
        // which returns -3 without attempting a read.
        long tStart = SystemClock.uptimeMillis();
        long tEnd = SystemClock.uptimeMillis();

        if (DEBUG) Log.d(TAG, "ReceiveCOM(...) : START");

        int lnNbByte = 0;
        int timeOutExpired = 0;

        //check if timeout already expired before waiting
        if ((tEnd - tStart) > timeout) {
            timeOutExpired = 1;
        }

        //wait until timeout for data
        while ((lnNbByte == 0) &&
                (timeOutExpired == 0)) {
            try {
                //get queue size
                int size = getQueueStatus();

                //if there is data, read it
                if (size > 0) {
                    // Returns whatever is queued, up to len, in one chunk. A frame that arrives in
                    // pieces needs further calls by the caller.
                    lnNbByte = mInputStream.read(buf, 0, len);


                }

                try {
                    // A 1 ms pause stops the poll from spinning a core. It also runs after a
                    // successful read.
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    // The wait ends with what was read so far, and the flag is set again for the
                    // caller.
                    Thread.currentThread().interrupt();
                    break;
                }
            } catch (IOException e) {
                // A read error does not end the wait. The loop retries until data or timeout.
                e.printStackTrace();
            }

            //compute timeout
            tEnd = SystemClock.uptimeMillis();

            //check if timeout expired, unless data was read
            if ((lnNbByte == 0) && ((tEnd - tStart) > timeout)) {
                timeOutExpired = 1;
            }
        }

        //manage timeout

        if (timeOutExpired == 1) {
            if (DEBUG) Log.d(TAG, "ReceiveCOM(...) : END ERROR : ERROR_TIMEOUT");

            // On timeout, any bytes that arrived late are discarded, so the next receive starts on
            // fresh input.
            flush();
            lnNbByte = -3;
        } else {
            if (DEBUG) {
                Log.d(TAG, "ReceiveCOM(...) : END OK");
                Log.d(TAG, "ReceiveCOM : " + lnNbByte);
                // Logs the whole buffer, not just the lnNbByte bytes read.
                Log.d(TAG, "ReceiveCOM Read: " + CpcBytes.byteArrayToString(buf));
            }
        }

        return (lnNbByte);
    }

    /**
     * Sets RTS line
     *
     * @param rtsOn RTS line high if true, low if false
     */
    @Override
    public void setRts(boolean rtsOn) {
        if (DEBUG) Log.d(TAG, "setRts : START");

        // Requires a successful openCom first, because mSerialPort is null until then. The same
        // applies to the other port and stream calls.
        mSerialPort.setRts(rtsOn);

        if (DEBUG) Log.d(TAG, "setRts : END OK");

    }

    /**
     * Retrieve CTS line (Clear To Send)
     *
     * @return true if CTS line is high, false otherwise
     */
    @Override
    public boolean getCts() {
        if (DEBUG) Log.d(TAG, "getCts : START");
        boolean ret = mSerialPort.getCts();
        if (DEBUG) Log.d(TAG, "getCts : END OK");
        return ret;
    }

    /**
     * Retrieve communication latency timer, not supported here
     *
     * @return always 0
     */
    @Override
    public byte getLatency() {
        return 0;
    }

    /**
     * Set communication latency timer, not supported here
     *
     * @param latency Latency timer value
     * @return always false
     */
    @Override
    public boolean setLatency(byte latency) {
        return false;
    }

    /**
     * Flush IO streams
     */
    @Override
    public void flush() {
        if (DEBUG) Log.d(TAG, "flush : START");
        //Flush out stream first
        try {
            mOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //Read all available bytes
        try {
            // Drains only what is available right now. Bytes that arrive after this point stay
            // queued.
            int size = mInputStream.available();
            if (size > 0) {
                byte[] temp = new byte[size];
                mInputStream.read(temp, 0, size);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (DEBUG) Log.d(TAG, "flush : END OK");
    }

    /**
     * Check if serial port is open
     *
     * @return true if serial port is opened, false otherwise
     */
    @Override
    public synchronized boolean isOpened() {
        return mIsOpened;
    }


    /**
     * Open serial port
     *
     * @param comport The name of the serial port (ie: "ltyUSB0", "ttyO1", "ttyS1", "ttyS3", 'ttySAC2".....)
     * @param baudrate The baudrate
     *
     * @return -4 on SecurityException, -5 on IOException, zero otherwise.
     *
     */
    @Override
    public int openCom(String comport, int baudrate){
        int ret = 0;
        if (DEBUG) Log.d(TAG, "openCom(" + comport + ", " + Integer.toString(baudrate) + ") : START");

        // A port already open is closed first, so that it is not lost.
        closeCom();
        try {
            // On failure the fields keep their previous values, and mIsOpened stays false.
            mSerialPort = new SerialPort(new File(comport), baudrate, 0);
        } catch (SecurityException e) {
            if (DEBUG) Log.d(TAG, "openCom() : END ERROR : SecurityException");
            ret = -4;

            return ret;
        } catch (IOException e) {
            if (DEBUG) Log.d(TAG, "openCom() : END ERROR : IOException");
            ret = -5;

            return ret;
        }

        mOutputStream = mSerialPort.getOutputStream();
        mInputStream = mSerialPort.getInputStream();

        /* Save that we are opened */
        mIsOpened = true;
        if (DEBUG) Log.d(TAG, "openCom() : END OK");

        return ret;
    }

    /**
     * Close serial port
     */
    @Override
    public void closeCom(){
        if (DEBUG) Log.d(TAG, "closeCom() : START");
        // May be called before openCom or repeatedly. The port is only closed while marked open.
        if (mSerialPort != null) {
            if (isOpened()) {
                mSerialPort.close();
                mIsOpened = false;
                if (DEBUG) Log.d(TAG, "closeCom() : CLOSE OK");
            } else {
                if (DEBUG) Log.d(TAG, "closeCom() : PORT NOT OPEN");
            }
        }
        // Cleared even when no port was ever created.
        mIsOpened = false;
        if (DEBUG) Log.d(TAG, "closeCom() : END OK");
    }

    /**
     * Send over the serial port
     *
     * @param bufIn Buffer to send
     * @param lnIn  Size of buffer to send
     *
     * @return -1 if fail, size of sent buffer otherwise
     */
    @Override
    public int sendCom(byte[] bufIn, int lnIn){
        if (DEBUG) Log.d(TAG, "sendCom(...) : START");
        try {
            // Returns lnIn as given once write completes. It is not a count reported by the port.
            mOutputStream.write(bufIn, 0, lnIn);
        } catch (IOException e) {
            e.printStackTrace();
            lnIn = -1;
            if (DEBUG) Log.d(TAG, "sendCom(...) : END ERROR : ERROR_FAIL");
            return lnIn;
        }

        if (DEBUG) Log.d(TAG, "sendCom(...) : END OK");

        return lnIn;
    }

    /**
     * List available platform devices
     *
     * @return list of valid devices with Linux path (Eg: ttyxx)
     */
    @Override
    public String[] listDevices(){
        if (DEBUG) Log.d(TAG, "listDevices : START");

        // A new finder each call, so the device list is rescanned every time.
        SerialPortFinder spf = new SerialPortFinder();
        String[] serialPorts = spf.getAllDevices();

        if (DEBUG) Log.d(TAG, "listDevices : END OK");

        return serialPorts;
    }

    /**
     * Retrieve size of read buffer
     *
     * @return -1 if fail, size of read buffer otherwise
     */
    @Override
    public int getQueueStatus(){
        int ret = 0;
        try {
            ret = mInputStream.available();
        } catch (IOException e) {
            ret = -1;
            if (DEBUG) Log.d(TAG, "getQueueStatus() : END ERROR : ERROR_FAIL");
        }

        return ret;
    }

    /**
     * Sets Software Flow Control
     *
     * @param enabled true to enable
     */
    @Override
    public void setXonXoff(boolean enabled){
        if (DEBUG) Log.d(TAG, "setXonXoff : START with " + (enabled ? 1 : 0 ) + ".");

        mSerialPort.setXonXoff(enabled);

        if (DEBUG) Log.d(TAG, "setXonXoff : END OK");

    }

    /**
     * Sets Hardware Flow Control
     *
     * @param enabled true to enable
     */
    @Override
    public void setHardwareFlowControl (boolean enabled){
        if (DEBUG) Log.d(TAG, "setHardwareFlowControl : START");

        mSerialPort.setHardwareFlowControl(enabled);

        if (DEBUG) Log.d(TAG, "setHardwareFlowControl : END OK");
    }

    @Override
    public void setOnBindServiceListener(OnBindServiceListener listener){
        // The direct port has no service to bind, so callers must not depend on bind notifications
        // here.
        throw new UnsupportedOperationException("Not supported");
    }
}
