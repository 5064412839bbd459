package fr.norvodor.tools.cpcdirectserialcommunication;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import fr.norvodor.service.serial.ISerialCommunicationService;
import fr.norvodor.tools.serialcommunication.OnBindServiceListener;
import fr.norvodor.tools.serialcommunication.SerialCommunication;

class SerialServiceConnector implements SerialCommunication {
    static private final String TAG = "SerialServiceConnector";
    static private final boolean DEBUG = false;

    static private final String SERVICE_PACKAGE_NAME = "fr.norvodor.service.serial";
    static private final String SERVICE_ACTION_BIND = "fr.norvodor.service.serial.BIND";

    /**
     * True only between onServiceConnected and onServiceDisconnected. bind() itself does not set
     * it.
     */
    private boolean mIsBind = false;

    /** remote serial service **/
    private ISerialCommunicationService mISerialCommunicationService;

    /** connection **/
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d(TAG, "Service connected");
            // The service is assigned before mIsBind and the listener call, so the listener can
            // use it immediately.
            mISerialCommunicationService = ISerialCommunicationService.Stub.asInterface(service);
            mIsBind = true;
            if (mOnBindServiceListener != null) {
                mOnBindServiceListener.onBindService(mIsBind);
            } else {
                // A listener set after bind() can miss this notification. SerialFactory sets it
                // before binding.
                Log.e(TAG, "OnBindServiceListener is NULL");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.d(TAG, "Service disconnected");
            // Runs while the service reference is still set. Against a dead binder, the
            // RemoteException is caught and logged in closeCom.
            closeCom();
            mISerialCommunicationService = null;
            mIsBind = false;
            if (mOnBindServiceListener != null) {
                mOnBindServiceListener.onBindService(mIsBind);
            }
        }
    };

    private OnBindServiceListener mOnBindServiceListener;

    /** bind on service **/
    public boolean bind(Context context) {
        Log.d(TAG, "Binding to service");
        // The package makes the intent explicit, which bindService requires from Lollipop on.
        // Returns false when no matching service is installed; the connection is then released.
        boolean bound = context.bindService(new Intent(SERVICE_ACTION_BIND).setPackage(SERVICE_PACKAGE_NAME), mConnection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            context.unbindService(mConnection);
        }
        return bound;
    }

    /**
     * Open serial port
     *
     * @param comport  The name of the serial port (ie: "ltyUSB0", "ttyO1", "ttyS1", "ttyS3", 'ttySAC2".....)
     * @param baudrate The baudrate
     * @return -6 if service is not bound, -1 on remote error, zero otherwise.
     */
    @Override
    public int openCom(String comport, int baudrate) {
        int ret = 0;
        try {
            // Only openCom and listDevices check mIsBind. The other methods fail as on a remote
            // error while no service is connected, because mISerialCommunicationService is null.
            if (!mIsBind) {
                ret = -6;
            } else {
                mISerialCommunicationService.openCom(comport, baudrate);
                // 0 means the remote call completed. The service's own open result is not passed
                // back.
                ret = 0;
            }
        } catch (RemoteException e) {
            Log.d(TAG, "Remote Exception :" + e.getMessage());
            ret = -1;
        }

        return ret;
    }

    /**
     * Close serial port
     */
    @Override
    public void closeCom() {

        try {
            mISerialCommunicationService.closeCom();
        } catch (RemoteException | NullPointerException e) {
            Log.d(TAG, "Remote Exception : " + e.getMessage());
        }
    }

    /**
     * Send over the serial port
     *
     * @param bufIn Buffer to send
     * @param lnIn  Size of buffer to send
     * @return -1 if fail, size of sent buffer otherwise
     */
    @Override
    public int sendCom(byte[] bufIn, int lnIn) {
        int ret;
        try {
            // The count and error codes come from the service unchanged. Only a failed call is
            // mapped to -1.
            ret = mISerialCommunicationService.sendCom(bufIn, lnIn);
        } catch (RemoteException | NullPointerException e) {
            Log.d(TAG, "Remote Exception : " + e.getMessage());
            ret = -1;
        }

        return ret;
    }

    /**
     * Starts receiving data from reader
     *
     * @param timeout Timeout in milliseconds before considering nothing coming raise an error
     * @param len     Size of buffer
     * @param buf     Buffer to write data in
     * @return negative error code if fails, number of bytes written in buffer otherwise.
     */
    @Override
    public int receiveCom(int timeout, int len, byte[] buf) {
        int ret;
        try {
            ret = mISerialCommunicationService.receiveCom(timeout, len, buf);
        } catch (RemoteException | NullPointerException e) {
            Log.d(TAG, "Remote Exception : " + e.getMessage());
            // -1 marks a failed remote call. The service may also return its own negative codes,
            // such as -3 on timeout.
            ret = -1;
        }

        return ret;
    }

    /**
     * Sets RTS line
     *
     * @param rtsOn RTS line high if true, low if false
     */
    @Override
    public void setRts(boolean rtsOn) {
        try {
            mISerialCommunicationService.setRts(rtsOn);
        } catch (RemoteException | NullPointerException e) {
            Log.d(TAG, "Remote Exception : " + e.getMessage());
        }
    }

    /**
     * Retrieve CTS line (Clear To Send)
     * @return Boolean : true if CTS line is high, false otherwise
     */
    @Override
    public boolean getCts(){
        // false is also returned when the remote call fails, so it cannot be told apart from a low
        // CTS line.
        boolean ret = false;
        try {
            ret =  mISerialCommunicationService.getCts();
        } catch (RemoteException | NullPointerException e) {
            Log.d(TAG, "Remote Exception : " + e.getMessage());
        }

        return ret;
    }

    /**
     * Retrieve communication latency timer
     * @return Byte : Latency timer in case of success, -1 on remote error
     */
    @Override
    public byte getLatency() {
        // Stays -1 when the remote call fails.
        byte ret = -1;
        try {
            ret =  mISerialCommunicationService.getLatency();
        } catch (RemoteException | NullPointerException e) {
            Log.d(TAG, "Remote Exception : " + e.getMessage());
        }

        return ret;
    }

    /**
     * Set communication latency timer
     * @param latency Latency timer value
     * @return boolean : true in case of success, false otherwise.
     */
    @Override
    public boolean setLatency(byte latency) {
        boolean ret = false;
        try {
            ret =  mISerialCommunicationService.setLatency(latency);
        } catch (RemoteException | NullPointerException e) {
            Log.d(TAG, "Remote Exception : " + e.getMessage());
        }

        return ret;
    }

    /**
     * Flush IO streams
     */
    @Override
    public void flush() {
        try {
            mISerialCommunicationService.flush();
        } catch (RemoteException | NullPointerException e) {
            Log.d(TAG, "Remote Exception : " + e.getMessage());
        }
    }

    /**
     * Check if serial port is open
     *
     * @return true if serial port is opened, false otherwise
     */
    @Override
    public boolean isOpened() {
        boolean ret = false;
        try {
            // false is also returned when the remote call fails.
            ret = mISerialCommunicationService.isOpened();
        } catch (RemoteException | NullPointerException e) {
            Log.d(TAG, "Remote Exception : " + e.getMessage());
        }

        return ret;
    }

    /**
     * List available platform devices
     *
     * @return list of valid devices with Linux path (Eg: ttyxx), null if service is not bound
     */
    @Override
    public String[] listDevices() {
        // null, not an empty array, means the service is not bound or the call failed.
        String[] ret = null;
        if (!mIsBind) {
            if (DEBUG) Log.d(TAG, "Service not bound");
        } else {
            try {
                ret = mISerialCommunicationService.listDevices();
            } catch (RemoteException e) {
                Log.d(TAG, "Remote Exception : " + e.getMessage());
            }
        }
        return ret;
    }

    /**
     * Retrieve size of read buffer
     *
     * @return int : -1 if fail, size of read buffer otherwise
     */
    @Override
    public int getQueueStatus() {
        int ret = 0;
        try {
            ret = mISerialCommunicationService.getQueueStatus();
        } catch (RemoteException | NullPointerException e) {
            Log.d(TAG, "Remote Exception : " + e.getMessage());
            ret = -1;
        }

        return ret;
    }

    /**
     * Sets Software Flow Control
     *
     * @param enabled true to enable
     */
    @Override
    public void setXonXoff(boolean enabled) {
        try {
            mISerialCommunicationService.setXonXoff(enabled);
        } catch (RemoteException | NullPointerException e) {
            Log.d(TAG, "Remote Exception : " + e.getMessage());
        }
    }

    /**
     * Sets Hardware Flow Control
     *
     * @param enabled true to enable
     */
    @Override
    public void setHardwareFlowControl(boolean enabled) {
        try {
            mISerialCommunicationService.setHardwareFlowControl(enabled);
        } catch (RemoteException | NullPointerException e) {
            Log.d(TAG, "Remote Exception : " + e.getMessage());
        }
    }

    @Override
    public void setOnBindServiceListener(OnBindServiceListener listener){
        // Must be set before bind(), or the connect notification is only logged.
        mOnBindServiceListener = listener;
    }
}
